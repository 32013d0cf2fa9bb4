package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

import app.loan.util.LoanEnums;

/**
 * Writing order is rowId, vatRate, grossAmount, netAmount, vatAmount, vatUnitType, vatRoundType,
 * memo, date, the column order of the VatHistory table; the creator reads them back in that order.
 */
public class VatHistoryTable$VatHistoryRow implements Parcelable {
    public static final Parcelable.Creator<VatHistoryTable$VatHistoryRow> CREATOR = new TypedParcelCreator(28);
    public String date;
    public String grossAmount;
    public String memo;
    public String netAmount;
    public int rowId;
    public String vatAmount;
    public String vatRate;
    public int vatRoundType;
    /**
     * Both type fields are held as ints but leave the parcel as name strings.
     */
    public int vatUnitType;

    /**
     * Only this constructor sets the -1 marker. The int overload leaves rowId at 0.
     */
    public VatHistoryTable$VatHistoryRow() {
        // A rowId of -1 marks a row that has not been stored yet.
        this.rowId = -1;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[VatHistory] ");
        sb.append(this.rowId);
        sb.append(", ");
        sb.append(this.vatRate);
        sb.append(", ");
        sb.append(this.grossAmount);
        sb.append(", ");
        sb.append(this.netAmount);
        sb.append(", ");
        sb.append(this.vatAmount);
        sb.append(", ");
        sb.append(LoanEnums.vatUnitTypeNameOrNull(this.vatUnitType));
        sb.append(", ");
        sb.append(LoanEnums.vatRoundTypeNameOrNull(this.vatRoundType));
        sb.append(", ");
        sb.append(this.memo);
        sb.append(", ");
        sb.append(this.date);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.rowId);
        parcel.writeString(this.vatRate);
        parcel.writeString(this.grossAmount);
        parcel.writeString(this.netAmount);
        parcel.writeString(this.vatAmount);
        // The unit type is written before the round type, each as a string. Reading them in the
        // other order swaps the two.
        parcel.writeString(LoanEnums.vatUnitTypeName(this.vatUnitType));
        parcel.writeString(LoanEnums.vatRoundTypeName(this.vatRoundType));
        parcel.writeString(this.memo);
        parcel.writeString(this.date);
    }

    // Leaves every field at its default value.
    public VatHistoryTable$VatHistoryRow(int i) {}
}
