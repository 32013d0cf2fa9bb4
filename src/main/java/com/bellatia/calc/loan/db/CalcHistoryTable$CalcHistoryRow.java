package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

/**
 * Writing order is rowId, formula, result, info, memo, date, the column order of the CalcHistory
 * table; the creator reads them back in that order.
 */
public class CalcHistoryTable$CalcHistoryRow implements Parcelable {
    /**
     * 9 selects this class's reader in TypedParcelCreator; DdayRow uses 10.
     */
    public static final Parcelable.Creator<CalcHistoryTable$CalcHistoryRow> CREATOR = new TypedParcelCreator(9);
    public String date;
    public String formula;
    public String info;
    public String memo;
    public String result;
    public int rowId;

    public CalcHistoryTable$CalcHistoryRow() {
        // A rowId of -1 marks a row that has not been stored yet.
        this.rowId = -1;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public final String toString() {
        // For logs, with fields in writing order. For example, a new row with formula "1+2" and
        // result "3" gives "[CalcHistory] -1, 1+2, 3, null, null, null".
        StringBuilder sb = new StringBuilder("[CalcHistory] ");
        sb.append(this.rowId);
        sb.append(", ");
        sb.append(this.formula);
        sb.append(", ");
        sb.append(this.result);
        sb.append(", ");
        sb.append(this.info);
        sb.append(", ");
        sb.append(this.memo);
        sb.append(", ");
        sb.append(this.date);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Any change here must be mirrored in the creator's reading order, or every later field is
        // misread.
        parcel.writeInt(this.rowId);
        parcel.writeString(this.formula);
        parcel.writeString(this.result);
        parcel.writeString(this.info);
        parcel.writeString(this.memo);
        parcel.writeString(this.date);
    }

    // Leaves every field at its default value.
    public CalcHistoryTable$CalcHistoryRow(int i) {}
}
