package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

/**
 * Holds the row type of the ShoppingDetail table.
 */
public class ShoppingDetailTable {
    /**
     * Writing order is rowId, checked, name, price, quantity, parentId, pos, taxRate,
     * discountRate, the column order of the ShoppingDetail table (sel, name, cost, qty, pid, pos,
     * tax_rate, discount_rate); the creator reads them back in that order.
     */
    public static class ShoppingDetailRow implements Parcelable {
        public static final Parcelable.Creator<ShoppingDetailRow> CREATOR = new TypedParcelCreator(20);
        public String price;
        public String discountRate;
        public String name;
        public int parentId;
        public int pos;
        public String quantity;
        public int rowId;
        /**
         * Written to the parcel as an int: 1 when checked, 0 otherwise.
         */
        public boolean checked;
        public String taxRate;

        /**
         * Unlike the other rows, this one starts name, price and quantity as empty strings rather
         * than null. taxRate and discountRate still start null, and parentId and pos start at 0.
         * The int overload leaves all five strings null.
         */
        public ShoppingDetailRow() {
            // A rowId of -1 marks a row that has not been stored yet.
            this.rowId = -1;
            this.name = "";
            this.price = "";
            this.quantity = "";
        }

        /**
         * Copies every field, rowId included. Strings are immutable, so the copy can be edited
         * without touching the original.
         */
        @Override
        public final ShoppingDetailRow clone() {
            ShoppingDetailRow row = new ShoppingDetailRow();
            row.rowId = this.rowId;
            row.checked = this.checked;
            row.name = this.name;
            row.price = this.price;
            row.quantity = this.quantity;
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
            sb.append(this.checked);
            sb.append(", ");
            sb.append(this.name);
            sb.append(", ");
            sb.append(this.price);
            sb.append(", ");
            sb.append(this.quantity);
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
            // Mixed types: checked, parentId and pos go out as ints, the rest as strings. The
            // creator must read each slot with the matching type.
            parcel.writeInt(this.checked ? 1 : 0);
            parcel.writeString(this.name);
            parcel.writeString(this.price);
            parcel.writeString(this.quantity);
            parcel.writeInt(this.parentId);
            parcel.writeInt(this.pos);
            parcel.writeString(this.taxRate);
            parcel.writeString(this.discountRate);
        }

        // Leaves every field at its default value.
        public ShoppingDetailRow(int i) {}
    }
}
