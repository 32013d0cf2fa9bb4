package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

/**
 * Writing order is rowId, date, price, and the creator must read back in the same order.
 */
public class UnitPriceHistoryTable$UnitPriceHistoryRow implements Parcelable {
    public static final Parcelable.Creator<UnitPriceHistoryTable$UnitPriceHistoryRow> CREATOR = new TypedParcelCreator(27);
    public String date;
    /**
     * The price is kept as a string here, while the detail row holds it as a double.
     */
    public String price;
    public int rowId;

    public UnitPriceHistoryTable$UnitPriceHistoryRow() {
        this.rowId = -1;
    }

    @Override
    public final Object clone() {
        UnitPriceHistoryTable$UnitPriceHistoryRow row = new UnitPriceHistoryTable$UnitPriceHistoryRow();
        row.rowId = this.rowId;
        row.date = this.date;
        row.price = this.price;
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
        sb.append(this.date);
        sb.append(", ");
        sb.append(this.price);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.rowId);
        parcel.writeString(this.date);
        parcel.writeString(this.price);
    }

    // Leaves every field at its default value.
    public UnitPriceHistoryTable$UnitPriceHistoryRow(int i) {}
}
