/*
 * Holds one saved savings or interest calculation as a Parcelable, with a field-by-field clone.
 * savingsType, interestType and calcType are ints in memory but go into the parcel as names from
 * LoanEnums. ignoreFirstMonth is a Boolean sent as the int 1 or 0, and every other field is text.
 * periodUnit comes after date, both in toString and in the parcel.
 */
package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

import app.loan.util.LoanEnums;

/**
 * Writing order is rowId, savingsType, interestType, calcType, amount, period, intRate, taxRate,
 * ignoreFirstMonth, amount2, expectedDeposit, totalPrincipal, pretaxInterest, taxes,
 * aftertaxInterest, totalSavings, apr, memo, date, periodUnit, the column order of the
 * InterestHistory table; the creator reads them back in that order.
 */
public class InterestHistoryTable$InterestHistoryRow implements Parcelable {
    public static final Parcelable.Creator<InterestHistoryTable$InterestHistoryRow> CREATOR = new TypedParcelCreator(15);
    public String aftertaxInterest;
    public String amount;
    public String amount2;
    public String apr;
    public int calcType;
    public String date;
    public String expectedDeposit;
    /**
     * A boxed Boolean that writeToParcel unboxes, so it must be non-null before writing; the
     * no-argument constructor sets it to FALSE.
     */
    public Boolean ignoreFirstMonth;
    public int interestType;
    public String intRate;
    public String memo;
    public String period;
    public String periodUnit;
    public String pretaxInterest;
    public int rowId;
    public int savingsType;
    public String taxes;
    public String taxRate;
    public String totalPrincipal;
    public String totalSavings;

    public InterestHistoryTable$InterestHistoryRow() {
        this.rowId = -1;
        // The int constructor sets neither this field nor rowId, which leaves ignoreFirstMonth
        // null and rowId 0.
        this.ignoreFirstMonth = Boolean.FALSE;
    }

    @Override
    public final InterestHistoryTable$InterestHistoryRow clone() {
        // Built through the no-argument constructor rather than Object.clone, so no Cloneable
        // check applies; each field is then copied by hand.
        InterestHistoryTable$InterestHistoryRow row = new InterestHistoryTable$InterestHistoryRow();
        row.rowId = this.rowId;
        row.savingsType = this.savingsType;
        row.interestType = this.interestType;
        row.calcType = this.calcType;
        // The strings and the Boolean are shared with the copy, not duplicated. All of them are
        // immutable, so changing a field on one row never affects the other.
        row.amount = this.amount;
        row.period = this.period;
        row.intRate = this.intRate;
        row.taxRate = this.taxRate;
        row.ignoreFirstMonth = this.ignoreFirstMonth;
        row.amount2 = this.amount2;
        row.expectedDeposit = this.expectedDeposit;
        row.totalPrincipal = this.totalPrincipal;
        row.pretaxInterest = this.pretaxInterest;
        row.taxes = this.taxes;
        row.aftertaxInterest = this.aftertaxInterest;
        row.totalSavings = this.totalSavings;
        row.apr = this.apr;
        row.memo = this.memo;
        row.date = this.date;
        row.periodUnit = this.periodUnit;
        return row;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[InterestHistory] ");
        sb.append(this.rowId);
        sb.append(", ");
        sb.append(LoanEnums.savingsTypeNameOrNull(this.savingsType));
        sb.append(", ");
        sb.append(LoanEnums.interestTypeNameOrNull(this.interestType));
        sb.append(", ");
        // Each of the three enums is printed through its OrNull lookup, unlike the plain calls in
        // writeToParcel.
        sb.append(LoanEnums.calcTypeNameOrNull(this.calcType));
        sb.append(", ");
        sb.append(this.amount);
        sb.append(", ");
        sb.append(this.period);
        sb.append(", ");
        sb.append(this.intRate);
        sb.append(", ");
        sb.append(this.taxRate);
        sb.append(", ");
        // Printed as true or false, or as null when unset.
        sb.append(this.ignoreFirstMonth);
        sb.append(", ");
        sb.append(this.amount2);
        sb.append(", ");
        sb.append(this.expectedDeposit);
        sb.append(", ");
        sb.append(this.totalPrincipal);
        sb.append(", ");
        sb.append(this.pretaxInterest);
        sb.append(", ");
        sb.append(this.taxes);
        sb.append(", ");
        sb.append(this.aftertaxInterest);
        sb.append(", ");
        sb.append(this.totalSavings);
        sb.append(", ");
        sb.append(this.apr);
        sb.append(", ");
        sb.append(this.memo);
        sb.append(", ");
        sb.append(this.date);
        sb.append(", ");
        sb.append(this.periodUnit);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.rowId);
        // These three ints go out as strings, so the creator reads a name at each of these
        // positions.
        parcel.writeString(LoanEnums.savingsTypeName(this.savingsType));
        parcel.writeString(LoanEnums.interestTypeName(this.interestType));
        parcel.writeString(LoanEnums.calcTypeName(this.calcType));
        parcel.writeString(this.amount);
        parcel.writeString(this.period);
        parcel.writeString(this.intRate);
        parcel.writeString(this.taxRate);
        // For example, TRUE is written as 1 and FALSE as 0; a null value throws
        // NullPointerException at booleanValue.
        parcel.writeInt(this.ignoreFirstMonth.booleanValue() ? 1 : 0);
        parcel.writeString(this.amount2);
        parcel.writeString(this.expectedDeposit);
        parcel.writeString(this.totalPrincipal);
        parcel.writeString(this.pretaxInterest);
        parcel.writeString(this.taxes);
        parcel.writeString(this.aftertaxInterest);
        parcel.writeString(this.totalSavings);
        parcel.writeString(this.apr);
        parcel.writeString(this.memo);
        parcel.writeString(this.date);
        // periodUnit fills the last slot; a new field must be added here and in the creator at the
        // same position.
        parcel.writeString(this.periodUnit);
    }

    // Leaves every field at its default value.
    public InterestHistoryTable$InterestHistoryRow(int i) {}
}
