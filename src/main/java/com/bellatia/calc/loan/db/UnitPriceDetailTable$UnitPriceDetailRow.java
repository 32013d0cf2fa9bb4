/*
 * Mutable Parcelable record for one unit-price item: id, name, unit, category, price and count.
 * Unlike the history rows, its text fields start as empty strings rather than null. As a result,
 * toString and writeToParcel never see a null name, unit or category from a freshly built row.
 */
package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

public class UnitPriceDetailTable$UnitPriceDetailRow implements Parcelable {
    public static final Parcelable.Creator<UnitPriceDetailTable$UnitPriceDetailRow> CREATOR = new TypedParcelCreator(26);
    public String category;
    public int count;
    public String name;
    public double price;
    public int rowId;
    public String unit;

    public UnitPriceDetailTable$UnitPriceDetailRow() {
        this.rowId = -1;
        this.name = "";
        this.unit = "";
        this.category = "";
        this.price = 0.0d;
    }

    @Override
    public final UnitPriceDetailTable$UnitPriceDetailRow clone() {
        UnitPriceDetailTable$UnitPriceDetailRow row = new UnitPriceDetailTable$UnitPriceDetailRow();
        row.rowId = this.rowId;
        row.name = this.name;
        row.unit = this.unit;
        row.category = this.category;
        row.price = this.price;
        row.count = this.count;
        return row;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // A fresh row prints as [UnitPriceDetail] -1, , , , 0.0, 0.
        StringBuilder sb = new StringBuilder("[UnitPriceDetail] ");
        sb.append(this.rowId);
        sb.append(", ");
        sb.append(this.name);
        sb.append(", ");
        sb.append(this.unit);
        sb.append(", ");
        sb.append(this.category);
        sb.append(", ");
        sb.append(this.price);
        sb.append(", ");
        sb.append(this.count);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.rowId);
        parcel.writeString(this.name);
        parcel.writeString(this.unit);
        parcel.writeString(this.category);
        // price goes out as a double and count as an int, so the parcel holds an int, three
        // strings, a double and an int.
        parcel.writeDouble(this.price);
        parcel.writeInt(this.count);
    }

    // Leaves every field at its default value.
    public UnitPriceDetailTable$UnitPriceDetailRow(int i) {}
}
