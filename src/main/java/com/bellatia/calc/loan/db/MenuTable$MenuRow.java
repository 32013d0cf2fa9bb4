/*
 * Mutable Parcelable record for one menu entry: an id, a menu type code, a display order and an
 * enabled flag. A new row starts with rowId -1 and enabled false. clone gives an independent copy,
 * and writeToParcel flattens the fields as int, name string, int, int.
 */
package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;
import app.loan.util.EnumNames;

public class MenuTable$MenuRow implements Parcelable {
    public static final Parcelable.Creator<MenuTable$MenuRow> CREATOR = new TypedParcelCreator(17);
    public int order;
    public int rowId;
    public boolean enabled;
    public int menuType;

    public MenuTable$MenuRow() {
        this.rowId = -1;
        this.enabled = false;
    }

    @Override
    public final Object clone() {
        // Copies each of the four primitive fields, so later edits to either row never affect the
        // other.
        MenuTable$MenuRow row = new MenuTable$MenuRow();
        row.rowId = this.rowId;
        row.menuType = this.menuType;
        row.order = this.order;
        row.enabled = this.enabled;
        return row;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[Menu] ");
        sb.append(this.rowId);
        sb.append(", ");
        sb.append(EnumNames.menuTypeToString(this.menuType));
        sb.append(", ");
        sb.append(this.order);
        sb.append(", ");
        sb.append(this.enabled);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.rowId);
        // The menu type goes into the parcel as its EnumNames name string, so the second slot
        // holds a string, not an int.
        parcel.writeString(EnumNames.menuTypeName(this.menuType));
        parcel.writeInt(this.order);
        parcel.writeInt(this.enabled ? 1 : 0);
    }

    // Leaves every field at its default value.
    public MenuTable$MenuRow(int i) {}
}
