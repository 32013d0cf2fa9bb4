/*
 * Mutable Parcelable record for one saved salary calculation. It holds an id, a salary type code
 * and, as strings, the salary amount, non-taxable amount, dependent and under-20 child counts,
 * memo and date. Because the numbers are kept as text, this class does no numeric conversion in
 * clone, toString or the parcel. A new row has rowId -1, salaryType 0 and null strings.
 */
package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

import app.loan.util.LoanEnums;

/**
 * Writing order is rowId, salaryType, salaryAmount, nonTaxableAmount, dependentFamilyNo,
 * under20ChildrenNo, memo, date, and the reader must match it exactly.
 */
public class SalaryHistoryTable$SalaryHistoryRow implements Parcelable {
    public static final Parcelable.Creator<SalaryHistoryTable$SalaryHistoryRow> CREATOR = new TypedParcelCreator(19);
    public String memo;
    public String salaryAmount;
    public String under20ChildrenNo;
    public String nonTaxableAmount;
    public String date;
    public String dependentFamilyNo;
    public int rowId;
    public int salaryType;

    public SalaryHistoryTable$SalaryHistoryRow() {
        this.rowId = -1;
    }

    @Override
    public final Object clone() {
        // This is a field-by-field copy. The six string fields are shared references, which cannot
        // be altered through either row because String is immutable.
        SalaryHistoryTable$SalaryHistoryRow row = new SalaryHistoryTable$SalaryHistoryRow();
        row.rowId = this.rowId;
        row.salaryType = this.salaryType;
        row.salaryAmount = this.salaryAmount;
        row.nonTaxableAmount = this.nonTaxableAmount;
        row.dependentFamilyNo = this.dependentFamilyNo;
        row.under20ChildrenNo = this.under20ChildrenNo;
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
        StringBuilder sb = new StringBuilder("[SalaryHistory] ");
        sb.append(this.rowId);
        sb.append(", ");
        // toString goes through salaryTypeNameOrNull, whereas the second parcel slot uses
        // salaryTypeName.
        sb.append(LoanEnums.salaryTypeNameOrNull(this.salaryType));
        sb.append(", ");
        sb.append(this.salaryAmount);
        sb.append(", ");
        sb.append(this.nonTaxableAmount);
        sb.append(", ");
        sb.append(this.dependentFamilyNo);
        sb.append(", ");
        sb.append(this.under20ChildrenNo);
        sb.append(", ");
        sb.append(this.memo);
        sb.append(", ");
        sb.append(this.date);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.rowId);
        // For a fresh row this writes -1, the name for type 0, then six nulls, which
        // Parcel.writeString accepts.
        parcel.writeString(LoanEnums.salaryTypeName(this.salaryType));
        parcel.writeString(this.salaryAmount);
        parcel.writeString(this.nonTaxableAmount);
        parcel.writeString(this.dependentFamilyNo);
        parcel.writeString(this.under20ChildrenNo);
        parcel.writeString(this.memo);
        parcel.writeString(this.date);
    }

    // Leaves every field at its default value.
    public SalaryHistoryTable$SalaryHistoryRow(int i) {}
}
