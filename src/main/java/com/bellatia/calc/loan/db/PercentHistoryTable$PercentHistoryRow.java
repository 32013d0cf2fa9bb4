/*
 * Mutable Parcelable record for one saved percent calculation: an id, a calculation type code, two
 * operand values, a memo and a date, all held as text except the id and type. Rows start with
 * rowId -1 and null strings. clone copies each field, and writeToParcel sends the type as a name
 * string.
 */
package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

import app.loan.util.LoanEnums;

/**
 * Writing order is rowId, calcType, aValue, bValue, memo, date, and the creator must read in that
 * order.
 */
public class PercentHistoryTable$PercentHistoryRow implements Parcelable {
    public static final Parcelable.Creator<PercentHistoryTable$PercentHistoryRow> CREATOR = new TypedParcelCreator(18);
    public String bValue;
    public String date;
    public String memo;
    public String aValue;
    public int rowId;
    public int calcType;

    public PercentHistoryTable$PercentHistoryRow() {
        this.rowId = -1;
    }

    @Override
    public final Object clone() {
        // The strings are shared with the original, but String is immutable and reassigning a
        // field on the copy leaves the source untouched.
        PercentHistoryTable$PercentHistoryRow row = new PercentHistoryTable$PercentHistoryRow();
        row.rowId = this.rowId;
        row.calcType = this.calcType;
        row.aValue = this.aValue;
        row.bValue = this.bValue;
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
        StringBuilder sb = new StringBuilder("[PercentHistory] ");
        sb.append(this.rowId);
        sb.append(", ");
        sb.append(LoanEnums.percentCalcTypeNameOrNull(this.calcType));
        sb.append(", ");
        sb.append(this.aValue);
        sb.append(", ");
        sb.append(this.bValue);
        sb.append(", ");
        sb.append(this.memo);
        sb.append(", ");
        sb.append(this.date);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.rowId);
        // This slot uses percentCalcTypeName for the type, while toString calls
        // percentCalcTypeNameOrNull.
        parcel.writeString(LoanEnums.percentCalcTypeName(this.calcType));
        parcel.writeString(this.aValue);
        parcel.writeString(this.bValue);
        parcel.writeString(this.memo);
        parcel.writeString(this.date);
    }

    // Leaves every field at its default value.
    public PercentHistoryTable$PercentHistoryRow(int i) {}
}
