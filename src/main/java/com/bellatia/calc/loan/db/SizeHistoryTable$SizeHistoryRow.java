/*
 * Mutable Parcelable record for one size history entry: an id, a display type code, a Gender, a
 * SizeCategory, a label, a count, a memo and a date. writeToParcel turns the code and both enums
 * into name strings, and clone copies each field into a new row.
 */
package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;
import app.loan.util.EnumNames;

import size.Gender;
import size.SizeCategory;

/**
 * Writing order is rowId, dimension, sizeKind, unitKind, label, count, memo, date, and the reader
 * must follow it.
 */
public class SizeHistoryTable$SizeHistoryRow implements Parcelable {
    public static final Parcelable.Creator<SizeHistoryTable$SizeHistoryRow> CREATOR = new TypedParcelCreator(23);
    public int count;
    public int dimension;
    public String label;
    public String date;
    public String memo;
    public int rowId;
    public Gender sizeKind;
    public SizeCategory unitKind;

    public SizeHistoryTable$SizeHistoryRow() {
        // Only rowId gets a non-default value here. sizeKind and unitKind stay null until a caller
        // sets them.
        this.rowId = -1;
    }

    @Override
    public final Object clone() {
        SizeHistoryTable$SizeHistoryRow row = new SizeHistoryTable$SizeHistoryRow();
        row.rowId = this.rowId;
        row.dimension = this.dimension;
        // The enum references can be shared, since each enum constant is a single instance.
        row.sizeKind = this.sizeKind;
        row.unitKind = this.unitKind;
        row.label = this.label;
        row.count = this.count;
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
        StringBuilder sb = new StringBuilder("[SizeHistory] ");
        sb.append(this.rowId);
        sb.append(", ");
        sb.append(EnumNames.displayTypeToString(this.dimension));
        sb.append(", ");
        // The enums are appended directly, so an unset sizeKind or unitKind prints as null here.
        sb.append(this.sizeKind);
        sb.append(", ");
        sb.append(this.unitKind);
        sb.append(", ");
        sb.append(this.label);
        sb.append(", ");
        sb.append(this.count);
        sb.append(", ");
        sb.append(this.memo);
        sb.append(", ");
        sb.append(this.date);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.rowId);
        parcel.writeString(EnumNames.displayTypeName(this.dimension));
        // name() is called on both enums, so sizeKind and unitKind must be non-null before
        // writing.
        parcel.writeString(this.sizeKind.name());
        parcel.writeString(this.unitKind.name());
        parcel.writeString(this.label);
        parcel.writeInt(this.count);
        parcel.writeString(this.memo);
        parcel.writeString(this.date);
    }

    // Leaves every field at its default value.
    public SizeHistoryTable$SizeHistoryRow(int i) {}
}
