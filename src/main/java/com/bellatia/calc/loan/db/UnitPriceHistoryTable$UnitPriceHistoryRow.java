package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

/**
 * Writing order is rowId, memo, date, and the creator must read back in the same order.
 */
public class UnitPriceHistoryTable$UnitPriceHistoryRow implements Parcelable {
    public static final Parcelable.Creator<UnitPriceHistoryTable$UnitPriceHistoryRow> CREATOR = new TypedParcelCreator(27);
    public String memo;
    /**
     * The creation time, kept as a string.
     */
    public String date;
    public int rowId;

    public UnitPriceHistoryTable$UnitPriceHistoryRow() {
        this.rowId = -1;
    }

    @Override
    public final Object clone() {
        UnitPriceHistoryTable$UnitPriceHistoryRow row = new UnitPriceHistoryTable$UnitPriceHistoryRow();
        row.rowId = this.rowId;
        row.memo = this.memo;
        row.date = this.date;
        return row;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[UnitPriceHistory] ");
        sb.append(this.rowId);
        sb.append(", ");
        sb.append(this.memo);
        sb.append(", ");
        sb.append(this.date);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.rowId);
        parcel.writeString(this.memo);
        parcel.writeString(this.date);
    }

    // Leaves every field at its default value.
    public UnitPriceHistoryTable$UnitPriceHistoryRow(int i) {}
}
