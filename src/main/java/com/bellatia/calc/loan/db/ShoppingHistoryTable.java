package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

/**
 * Holds the row type of the ShoppingHistory table.
 */
public class ShoppingHistoryTable {
    /**
     * Writing order is rowId, memo, date, the column order of the ShoppingHistory table; the creator
     * reads them back in that order.
     */
    public static class ShoppingHistoryRow implements Parcelable {
        public static final Parcelable.Creator<ShoppingHistoryRow> CREATOR = new TypedParcelCreator(21);
        public String date;
        public String memo;
        public int rowId;

        /**
         * Only this constructor sets the -1 marker. The int overload leaves rowId at 0.
         */
        public ShoppingHistoryRow() {
            // A rowId of -1 marks a row that has not been stored yet.
            this.rowId = -1;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("[ShoppingHistory] ");
            sb.append(this.rowId);
            sb.append(", ");
            sb.append(this.memo);
            sb.append(", ");
            sb.append(this.date);
            return sb.toString();
        }

        /**
         * Three values, one int and two strings. The creator must read them in this order.
         */
        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(this.rowId);
            parcel.writeString(this.memo);
            parcel.writeString(this.date);
        }

        // Leaves every field at its default value.
        public ShoppingHistoryRow(int i) {}
    }
}
