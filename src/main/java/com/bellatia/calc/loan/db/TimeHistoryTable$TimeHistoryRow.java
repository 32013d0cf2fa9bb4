/*
 * Mutable Parcelable record for one saved time formula: an id, the formula text, its result in
 * seconds as a string, a memo and a date. A new row has rowId -1 and null strings. toString joins
 * all five fields with commas, and writeToParcel writes them as one int followed by four strings.
 */
package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

/**
 * Writing order is rowId, formula, resultInSecond, memo, date, and the creator must read them back
 * in that order.
 */
public class TimeHistoryTable$TimeHistoryRow implements Parcelable {
    public static final Parcelable.Creator<TimeHistoryTable$TimeHistoryRow> CREATOR = new TypedParcelCreator(24);
    public String resultInSecond;
    public String date;
    public String memo;
    public int rowId;
    public String formula;

    public TimeHistoryTable$TimeHistoryRow() {
        this.rowId = -1;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[TimeHistory] ");
        sb.append(this.rowId);
        sb.append(", ");
        sb.append(this.formula);
        sb.append(", ");
        sb.append(this.resultInSecond);
        sb.append(", ");
        sb.append(this.memo);
        sb.append(", ");
        sb.append(this.date);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.rowId);
        parcel.writeString(this.formula);
        // The result stays a string in the parcel too, so no number formatting or parsing happens
        // here.
        parcel.writeString(this.resultInSecond);
        parcel.writeString(this.memo);
        parcel.writeString(this.date);
    }

    // Leaves every field at its default value.
    public TimeHistoryTable$TimeHistoryRow(int i) {}
}
