package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

import app.loan.util.LoanEnums;

/**
 * Writing order is rowId, savingsType, gracePeriod, principal, period, intRate, monthlyPayment,
 * totalPayment, monthlyInterest, totalInterest, memo, date, gracePeriodUnit, periodUnit, the
 * column order of the LoanHistory table; the creator reads them back in that order.
 */
public class LoanHistoryTable$LoanHistoryRow implements Parcelable {
    public static final Parcelable.Creator<LoanHistoryTable$LoanHistoryRow> CREATOR = new TypedParcelCreator(16);
    public String date;
    public String gracePeriod;
    public String gracePeriodUnit;
    public String intRate;
    public String memo;
    public String monthlyInterest;
    public String monthlyPayment;
    public String period;
    public String periodUnit;
    public String principal;
    public int rowId;
    /**
     * This field is named savingsType but is rendered with the repay type names, in toString and
     * in the parcel alike.
     */
    public int savingsType;
    public String totalInterest;
    public String totalPayment;

    /**
     * Only this constructor sets the -1 marker. The int overload leaves rowId at 0.
     */
    public LoanHistoryTable$LoanHistoryRow() {
        // A rowId of -1 marks a row that has not been stored yet.
        this.rowId = -1;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[LoanHistory] ");
        sb.append(this.rowId);
        sb.append(", ");
        sb.append(LoanEnums.repayTypeNameOrNull(this.savingsType));
        sb.append(", ");
        sb.append(this.gracePeriod);
        sb.append(", ");
        sb.append(this.principal);
        sb.append(", ");
        sb.append(this.period);
        sb.append(", ");
        sb.append(this.intRate);
        sb.append(", ");
        sb.append(this.monthlyPayment);
        sb.append(", ");
        sb.append(this.totalPayment);
        sb.append(", ");
        sb.append(this.monthlyInterest);
        sb.append(", ");
        sb.append(this.totalInterest);
        sb.append(", ");
        sb.append(this.memo);
        sb.append(", ");
        sb.append(this.date);
        sb.append(", ");
        sb.append(this.gracePeriodUnit);
        sb.append(", ");
        sb.append(this.periodUnit);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.rowId);
        // The repay type is written as a name string, not the int, so the creator reads a string
        // at this position.
        parcel.writeString(LoanEnums.repayTypeName(this.savingsType));
        parcel.writeString(this.gracePeriod);
        parcel.writeString(this.principal);
        parcel.writeString(this.period);
        parcel.writeString(this.intRate);
        parcel.writeString(this.monthlyPayment);
        parcel.writeString(this.totalPayment);
        parcel.writeString(this.monthlyInterest);
        parcel.writeString(this.totalInterest);
        parcel.writeString(this.memo);
        parcel.writeString(this.date);
        // Both unit fields follow date instead of sitting beside gracePeriod and period. The
        // reading order has to keep them last.
        parcel.writeString(this.gracePeriodUnit);
        parcel.writeString(this.periodUnit);
    }

    // Leaves every field at its default value.
    public LoanHistoryTable$LoanHistoryRow(int i) {}
}
