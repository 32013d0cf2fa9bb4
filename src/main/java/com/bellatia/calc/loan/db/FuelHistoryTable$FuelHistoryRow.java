/*
 * Holds one saved fuel calculation as a Parcelable. calcType and unitType are ints in memory but
 * are written to the parcel as names from LoanEnums, and every measured value stays the text that
 * is stored.
 */
package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

import app.loan.util.LoanEnums;

/**
 * Writing order is rowId, calcType, unitType, fuelAmount, fuelDistance, fuelEconomy, fuelPrice,
 * memo, date, the column order of the FuelHistory table; the creator reads them back in that
 * order.
 */
public class FuelHistoryTable$FuelHistoryRow implements Parcelable {
    public static final Parcelable.Creator<FuelHistoryTable$FuelHistoryRow> CREATOR = new TypedParcelCreator(13);
    public int calcType;
    public String date;
    public String fuelAmount;
    public String fuelDistance;
    public String fuelEconomy;
    public String fuelPrice;
    public int unitType;
    public String memo;
    public int rowId;

    public FuelHistoryTable$FuelHistoryRow() {
        // rowId starts at -1 here; the int constructor leaves it at 0.
        this.rowId = -1;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[FuelHistory] ");
        sb.append(this.rowId);
        sb.append(", ");
        // Both ints are printed through the OrNull lookups, while writeToParcel uses
        // fuelCalcTypeName and fuelUnitName.
        sb.append(LoanEnums.fuelCalcTypeNameOrNull(this.calcType));
        sb.append(", ");
        sb.append(LoanEnums.fuelUnitNameOrNull(this.unitType));
        sb.append(", ");
        sb.append(this.fuelAmount);
        sb.append(", ");
        sb.append(this.fuelDistance);
        sb.append(", ");
        sb.append(this.fuelEconomy);
        sb.append(", ");
        sb.append(this.fuelPrice);
        sb.append(", ");
        sb.append(this.memo);
        sb.append(", ");
        sb.append(this.date);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Reads must follow this order exactly: two names follow rowId where the fields themselves
        // hold ints.
        parcel.writeInt(this.rowId);
        parcel.writeString(LoanEnums.fuelCalcTypeName(this.calcType));
        // unitType also goes out as a name, so changing a name in LoanEnums changes what the
        // parcel carries.
        parcel.writeString(LoanEnums.fuelUnitName(this.unitType));
        // The four fuel values go out as strings, in the order amount, distance, economy, price.
        parcel.writeString(this.fuelAmount);
        parcel.writeString(this.fuelDistance);
        parcel.writeString(this.fuelEconomy);
        parcel.writeString(this.fuelPrice);
        parcel.writeString(this.memo);
        parcel.writeString(this.date);
    }

    // Leaves every field at its default value.
    public FuelHistoryTable$FuelHistoryRow(int i) {}
}
