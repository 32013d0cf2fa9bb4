package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

/**
 * Writing order is rowId, billAmount, tipPercent, salesTax, numPeople, memo, date, the column
 * order of the TipHistory table; the creator reads them back in that order.
 */
public class TipHistoryTable$TipHistoryRow implements Parcelable {
    public static final Parcelable.Creator<TipHistoryTable$TipHistoryRow> CREATOR = new TypedParcelCreator(25);
    public String billAmount;
    public String date;
    public String memo;
    /**
     * numPeople is a string like the amounts, so it is not parsed or range-checked here.
     */
    public String numPeople;
    public int rowId;
    public String salesTax;
    public String tipPercent;

    /**
     * Only this constructor sets the -1 marker. The int overload leaves rowId at 0.
     */
    public TipHistoryTable$TipHistoryRow() {
        // A rowId of -1 marks a row that has not been stored yet.
        this.rowId = -1;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[TipHistory] ");
        sb.append(this.rowId);
        sb.append(", ");
        sb.append(this.billAmount);
        sb.append(", ");
        sb.append(this.tipPercent);
        sb.append(", ");
        sb.append(this.salesTax);
        sb.append(", ");
        sb.append(this.numPeople);
        sb.append(", ");
        sb.append(this.memo);
        sb.append(", ");
        sb.append(this.date);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // One int followed by six strings. Null strings are written as they are.
        parcel.writeInt(this.rowId);
        parcel.writeString(this.billAmount);
        parcel.writeString(this.tipPercent);
        parcel.writeString(this.salesTax);
        parcel.writeString(this.numPeople);
        parcel.writeString(this.memo);
        parcel.writeString(this.date);
    }

    // Leaves every field at its default value.
    public TipHistoryTable$TipHistoryRow(int i) {}
}
