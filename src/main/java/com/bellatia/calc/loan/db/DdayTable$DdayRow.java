package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;
import app.loan.util.EnumNames;

/**
 * Writing order is rowId, image, memo, dayType, date, targetDate, plusDay, minusDay, widgetColor,
 * textAlign, textColor, textShadowColor, pos, the column order of the Dday table; the creator
 * reads them back in that order.
 */
public class DdayTable$DdayRow implements Parcelable {
    /**
     * The creator reads the fields in writeToParcel's order.
     */
    public static final Parcelable.Creator<DdayTable$DdayRow> CREATOR = new TypedParcelCreator(10);
    public long date;
    public int dayType;
    public String image;
    public String memo;
    public int minusDay;
    public int plusDay;
    public int pos;
    public int rowId;
    public long targetDate;
    public int textAlign;
    public int textColor;
    public int textShadowColor;
    public int widgetColor;

    public DdayTable$DdayRow() {
        // A rowId of -1 marks a row that has not been stored yet.
        this.rowId = -1;
        // A new row has an empty memo (the editor's memo watcher compares against it).
        this.memo = "";
        // The same defaults as the text_align and text_color columns.
        this.textAlign = 4;
        // A text color of -1 is the column default.
        this.textColor = -1;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[Dday] ");
        sb.append(this.rowId);
        sb.append(", ");
        sb.append(this.image);
        sb.append(", ");
        sb.append(this.memo);
        sb.append(", ");
        sb.append(this.dayType);
        sb.append(", ");
        sb.append(this.date);
        sb.append(", ");
        sb.append(this.targetDate);
        sb.append(", ");
        sb.append(this.plusDay);
        sb.append(", ");
        sb.append(this.minusDay);
        sb.append(", ");
        sb.append(this.widgetColor);
        sb.append(", ");
        // textAlign must be 1..7; any other value, including the 0 left by the int constructor,
        // makes this throw.
        sb.append(EnumNames.textAlignName(this.textAlign));
        sb.append(", ");
        sb.append(this.textColor);
        sb.append(", ");
        sb.append(this.textShadowColor);
        sb.append(", ");
        sb.append(this.pos);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.rowId);
        parcel.writeString(this.image);
        parcel.writeString(this.memo);
        parcel.writeInt(this.dayType);
        parcel.writeLong(this.date);
        parcel.writeLong(this.targetDate);
        parcel.writeInt(this.plusDay);
        parcel.writeInt(this.minusDay);
        parcel.writeInt(this.widgetColor);
        // textAlign is written as its name, not its int, so the reader must read a string here,
        // and an invalid value throws.
        parcel.writeString(EnumNames.textAlignName(this.textAlign));
        parcel.writeInt(this.textColor);
        parcel.writeInt(this.textShadowColor);
        parcel.writeInt(this.pos);
    }

    // Leaves every field at its default value.
    public DdayTable$DdayRow(int i) {}
}
