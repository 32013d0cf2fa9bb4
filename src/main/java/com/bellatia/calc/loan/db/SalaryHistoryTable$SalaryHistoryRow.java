package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

import app.loan.util.LoanEnums;

/**
 * Writing order is rowId, unit, date, gross, net, deduction, bonus, memo, and the reader must
 * match it exactly.
 */
public class SalaryHistoryTable$SalaryHistoryRow implements Parcelable {
    public static final Parcelable.Creator<SalaryHistoryTable$SalaryHistoryRow> CREATOR = new TypedParcelCreator(19);
    public String bonus;
    public String date;
    public String deduction;
    public String grossSalary;
    public String memo;
    public String netSalary;
    public int rowId;
    public int unit;

    public SalaryHistoryTable$SalaryHistoryRow() {
        // A rowId of -1 marks a row not yet stored.
        this.rowId = -1;
    }

    @Override
    public final Object clone() {
        SalaryHistoryTable$SalaryHistoryRow row = new SalaryHistoryTable$SalaryHistoryRow();
        row.rowId = this.rowId;
        row.unit = this.unit;
        row.date = this.date;
        row.grossSalary = this.grossSalary;
        row.netSalary = this.netSalary;
        row.deduction = this.deduction;
        row.bonus = this.bonus;
        row.memo = this.memo;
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
        // This uses the null-tolerant name lookup so toString works for any unit value.
        sb.append(LoanEnums.salaryTypeNameOrNull(this.unit));
        sb.append(", ");
        sb.append(this.date);
        sb.append(", ");
        sb.append(this.grossSalary);
        sb.append(", ");
        sb.append(this.netSalary);
        sb.append(", ");
        sb.append(this.deduction);
        sb.append(", ");
        sb.append(this.bonus);
        sb.append(", ");
        sb.append(this.memo);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.rowId);
        // The unit is written as its name string, so adding or reordering fields here changes the
        // parcel format.
        parcel.writeString(LoanEnums.salaryTypeName(this.unit));
        parcel.writeString(this.date);
        parcel.writeString(this.grossSalary);
        parcel.writeString(this.netSalary);
        parcel.writeString(this.deduction);
        parcel.writeString(this.bonus);
        parcel.writeString(this.memo);
    }

    // Leaves every field at its default value.
    public SalaryHistoryTable$SalaryHistoryRow(int i) {}
}
