package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

/**
 * Writing order is rowId, selected, name, cost, qty, parentId, pos, taxRate, discountRate, the
 * column order of the ShoppingDetail table; the creator reads them back in that order.
 */
public class ShoppingDetailTable$ShoppingDetailRow implements Parcelable {
    public static final Parcelable.Creator<ShoppingDetailTable$ShoppingDetailRow> CREATOR = new TypedParcelCreator(20);
    public String cost;
    public String discountRate;
    public String name;
    public int parentId;
    public int pos;
    public String qty;
    public int rowId;
    public boolean selected;
    public String taxRate;

    public ShoppingDetailTable$ShoppingDetailRow() {
        // A rowId of -1 marks a row that has not been stored yet.
        this.rowId = -1;
        this.name = "";
        this.cost = "";
        this.qty = "";
    }

    @Override
    public final ShoppingDetailTable$ShoppingDetailRow clone() {
        ShoppingDetailTable$ShoppingDetailRow row = new ShoppingDetailTable$ShoppingDetailRow();
        row.rowId = this.rowId;
        row.selected = this.selected;
        row.name = this.name;
        row.cost = this.cost;
        row.qty = this.qty;
        row.parentId = this.parentId;
        row.pos = this.pos;
        row.taxRate = this.taxRate;
        row.discountRate = this.discountRate;
        return row;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[ShoppingDetail] ");
        sb.append(this.rowId);
        sb.append(", ");
        sb.append(this.selected);
        sb.append(", ");
        sb.append(this.name);
        sb.append(", ");
        sb.append(this.cost);
        sb.append(", ");
        sb.append(this.qty);
        sb.append(", ");
        sb.append(this.parentId);
        sb.append(", ");
        sb.append(this.pos);
        sb.append(", ");
        sb.append(this.taxRate);
        sb.append(", ");
        sb.append(this.discountRate);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.rowId);
        parcel.writeInt(this.selected ? 1 : 0);
        parcel.writeString(this.name);
        parcel.writeString(this.cost);
        parcel.writeString(this.qty);
        parcel.writeInt(this.parentId);
        parcel.writeInt(this.pos);
        parcel.writeString(this.taxRate);
        parcel.writeString(this.discountRate);
    }

    // Leaves every field at its default value.
    public ShoppingDetailTable$ShoppingDetailRow(int i) {}
}
