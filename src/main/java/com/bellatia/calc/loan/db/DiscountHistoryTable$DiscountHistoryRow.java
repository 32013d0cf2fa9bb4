/*
 * Holds one saved discount calculation as a Parcelable. Amounts, rates and units are all kept as
 * strings, and only rowId and calcType are ints. calcType is written to the parcel through
 * LoanEnums.discountCalcTypeName, while toString uses discountCalcTypeNameOrNull.
 */
package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

import app.loan.util.LoanEnums;

/**
 * Writing order is rowId, calcType, principal, taxRate, rate, discountUnit, extraRate,
 * extraDiscountUnit, extraRate2, extraDiscountUnit2, extraRate3, extraDiscountUnit3, minusAmount,
 * extraMinusAmount, extraMinusAmount2, extraMinusAmount3, finalAmount, memo, date, the column
 * order of the DiscountHistory table; the creator reads them back in that order.
 */
public class DiscountHistoryTable$DiscountHistoryRow implements Parcelable {
    public static final Parcelable.Creator<DiscountHistoryTable$DiscountHistoryRow> CREATOR = new TypedParcelCreator(12);
    /**
     * Kept as a number here but written to the parcel as a name, so that slot in the parcel holds
     * a string.
     */
    public int calcType;
    public String date;
    public String discountUnit;
    public String extraDiscountUnit;
    public String extraDiscountUnit2;
    public String extraDiscountUnit3;
    public String extraMinusAmount;
    public String extraMinusAmount2;
    public String extraMinusAmount3;
    public String extraRate;
    public String extraRate2;
    public String extraRate3;
    public String finalAmount;
    public String memo;
    public String minusAmount;
    public String principal;
    public String rate;
    public int rowId;
    public String taxRate;

    public DiscountHistoryTable$DiscountHistoryRow() {
        // The no-argument constructor sets rowId to -1; the constructor that takes an int leaves
        // it at 0 and every string null.
        this.rowId = -1;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[DiscountHistory] ");
        sb.append(this.rowId);
        sb.append(", ");
        // Uses discountCalcTypeNameOrNull, not the discountCalcTypeName call that writeToParcel
        // makes.
        sb.append(LoanEnums.discountCalcTypeNameOrNull(this.calcType));
        sb.append(", ");
        sb.append(this.principal);
        sb.append(", ");
        sb.append(this.taxRate);
        sb.append(", ");
        sb.append(this.rate);
        sb.append(", ");
        sb.append(this.discountUnit);
        sb.append(", ");
        sb.append(this.extraRate);
        sb.append(", ");
        sb.append(this.extraDiscountUnit);
        sb.append(", ");
        sb.append(this.extraRate2);
        sb.append(", ");
        sb.append(this.extraDiscountUnit2);
        sb.append(", ");
        sb.append(this.extraRate3);
        sb.append(", ");
        sb.append(this.extraDiscountUnit3);
        sb.append(", ");
        sb.append(this.minusAmount);
        sb.append(", ");
        sb.append(this.extraMinusAmount);
        sb.append(", ");
        sb.append(this.extraMinusAmount2);
        sb.append(", ");
        sb.append(this.extraMinusAmount3);
        sb.append(", ");
        sb.append(this.finalAmount);
        sb.append(", ");
        sb.append(this.memo);
        sb.append(", ");
        sb.append(this.date);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Each write must match the creator's read at the same position; inserting, dropping or
        // reordering one here shifts every field after it.
        parcel.writeInt(this.rowId);
        // The slot after rowId is a string, not an int: it holds the name LoanEnums gives
        // calcType.
        parcel.writeString(LoanEnums.discountCalcTypeName(this.calcType));
        parcel.writeString(this.principal);
        parcel.writeString(this.taxRate);
        parcel.writeString(this.rate);
        // The three extra rate and unit pairs follow the first rate, each as rate then unit: the
        // plain one first, then 2, then 3.
        parcel.writeString(this.discountUnit);
        parcel.writeString(this.extraRate);
        parcel.writeString(this.extraDiscountUnit);
        parcel.writeString(this.extraRate2);
        parcel.writeString(this.extraDiscountUnit2);
        parcel.writeString(this.extraRate3);
        parcel.writeString(this.extraDiscountUnit3);
        // The four minus amounts and finalAmount are written as the stored text, with no parsing.
        parcel.writeString(this.minusAmount);
        parcel.writeString(this.extraMinusAmount);
        parcel.writeString(this.extraMinusAmount2);
        parcel.writeString(this.extraMinusAmount3);
        parcel.writeString(this.finalAmount);
        parcel.writeString(this.memo);
        parcel.writeString(this.date);
    }

    // Leaves every field at its default value.
    public DiscountHistoryTable$DiscountHistoryRow(int i) {}
}
