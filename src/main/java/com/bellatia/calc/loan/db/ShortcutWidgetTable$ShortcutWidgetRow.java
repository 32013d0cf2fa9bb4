package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;
import app.loan.util.EnumNames;

/**
 * Writing order is widgetId, menuId, then menuType as a string, and the reader must match it.
 */
public class ShortcutWidgetTable$ShortcutWidgetRow implements Parcelable {
    public static final Parcelable.Creator<ShortcutWidgetTable$ShortcutWidgetRow> CREATOR = new TypedParcelCreator(22);
    public int menuType;
    public int widgetId;
    public int menuId;

    public ShortcutWidgetTable$ShortcutWidgetRow() {
        this.widgetId = -1;
        // A widgetId of -1 means no widget is bound yet, and the menu type starts at 1 rather
        // than 0.
        this.menuId = -1;
        this.menuType = 1;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[ShortcutWidget] ");
        sb.append(this.widgetId);
        sb.append(", ");
        sb.append(this.menuId);
        sb.append(", ");
        sb.append(EnumNames.menuTypeToString(this.menuType));
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.widgetId);
        parcel.writeInt(this.menuId);
        // The layout type goes out as a string, so it is not written with writeInt like the other
        // fields.
        parcel.writeString(EnumNames.menuTypeName(this.menuType));
    }

    // Leaves every field at its default value.
    public ShortcutWidgetTable$ShortcutWidgetRow(int i) {}
}
