package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

/**
 * Writing order is rowId, start, end, rate, memo, and the creator must read them back in that
 * order.
 */
public class TimeHistoryTable$TimeHistoryRow implements Parcelable {
    public static final Parcelable.Creator<TimeHistoryTable$TimeHistoryRow> CREATOR = new TypedParcelCreator(24);
    public String end;
    public String memo;
    public String rate;
    public int rowId;
    public String start;

    public TimeHistoryTable$TimeHistoryRow() {
        // A rowId of -1 marks a row not yet stored, and the strings stay null until set.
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
        sb.append(this.start);
        sb.append(", ");
        sb.append(this.end);
        sb.append(", ");
        sb.append(this.rate);
        sb.append(", ");
        sb.append(this.memo);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.rowId);
        parcel.writeString(this.start);
        parcel.writeString(this.end);
        parcel.writeString(this.rate);
        parcel.writeString(this.memo);
    }

    // Leaves every field at its default value.
    public TimeHistoryTable$TimeHistoryRow(int i) {}
}
