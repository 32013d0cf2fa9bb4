/*
 * Holds one saved health measurement as a Parcelable. Every value, age and gender included, is a
 * string, each measurement is paired with its own unit string, and only rowId is an int.
 */
package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

/**
 * Writing order is rowId, age, gender, height, heightUnit, weight, weightUnit, waist, waistUnit,
 * neck, neckUnit, hip, hipUnit, memo, date, the column order of the HealthHistory table; the
 * creator reads them back in that order.
 */
public class HealthHistoryTable$HealthHistoryRow implements Parcelable {
    public static final Parcelable.Creator<HealthHistoryTable$HealthHistoryRow> CREATOR = new TypedParcelCreator(14);
    public String age;
    public String date;
    public String gender;
    public String height;
    public String heightUnit;
    public String hip;
    public String hipUnit;
    public String memo;
    public String neck;
    public String neckUnit;
    /**
     * The only int field, written with writeInt; every other field goes through writeString.
     */
    public int rowId;
    public String waist;
    public String waistUnit;
    public String weight;
    public String weightUnit;

    public HealthHistoryTable$HealthHistoryRow() {
        // Set to -1 by this constructor; the int constructor leaves rowId at 0 and every string
        // null.
        this.rowId = -1;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // Prints the fields in the order they are written to the parcel, separated by ", "; a null
        // field prints as "null".
        StringBuilder sb = new StringBuilder("[HealthHistory] ");
        sb.append(this.rowId);
        sb.append(", ");
        sb.append(this.age);
        sb.append(", ");
        sb.append(this.gender);
        sb.append(", ");
        sb.append(this.height);
        sb.append(", ");
        sb.append(this.heightUnit);
        sb.append(", ");
        sb.append(this.weight);
        sb.append(", ");
        sb.append(this.weightUnit);
        sb.append(", ");
        sb.append(this.waist);
        sb.append(", ");
        sb.append(this.waistUnit);
        sb.append(", ");
        sb.append(this.neck);
        sb.append(", ");
        sb.append(this.neckUnit);
        sb.append(", ");
        sb.append(this.hip);
        sb.append(", ");
        sb.append(this.hipUnit);
        sb.append(", ");
        sb.append(this.memo);
        sb.append(", ");
        sb.append(this.date);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The creator must read one int and then fourteen strings, in this order; a new field has
        // to be added here and in the creator at the same position.
        parcel.writeInt(this.rowId);
        parcel.writeString(this.age);
        parcel.writeString(this.gender);
        // Each measurement is written directly before its unit, so height and heightUnit stay
        // paired when read back.
        parcel.writeString(this.height);
        parcel.writeString(this.heightUnit);
        parcel.writeString(this.weight);
        parcel.writeString(this.weightUnit);
        parcel.writeString(this.waist);
        parcel.writeString(this.waistUnit);
        parcel.writeString(this.neck);
        parcel.writeString(this.neckUnit);
        parcel.writeString(this.hip);
        parcel.writeString(this.hipUnit);
        parcel.writeString(this.memo);
        parcel.writeString(this.date);
    }

    // Leaves every field at its default value.
    public HealthHistoryTable$HealthHistoryRow(int i) {}
}
