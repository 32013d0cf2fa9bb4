package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

import com.google.android.gms.internal.ads.f_2;

/**
 * Writing order is rowId, widgetId, then layoutType as a string, and the reader must match it.
 */
public class ShortcutWidgetTable$ShortcutWidgetRow implements Parcelable {
    public static final Parcelable.Creator<ShortcutWidgetTable$ShortcutWidgetRow> CREATOR = new TypedParcelCreator(22);
    public int layoutType;
    public int rowId;
    public int widgetId;

    public ShortcutWidgetTable$ShortcutWidgetRow() {
        this.rowId = -1;
        // A widgetId of -1 means no widget is bound yet, and the layout type starts at 1 rather
        // than 0.
        this.widgetId = -1;
        this.layoutType = 1;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[ShortcutWidget] ");
        sb.append(this.rowId);
        sb.append(", ");
        sb.append(this.widgetId);
        sb.append(", ");
        sb.append(f_2.G(this.layoutType));
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.rowId);
        parcel.writeInt(this.widgetId);
        // The layout type goes out as a string, so it is not written with writeInt like the other
        // fields.
        parcel.writeString(f_2.m(this.layoutType));
    }

    // Leaves every field at its default value.
    public ShortcutWidgetTable$ShortcutWidgetRow(int i) {}
}
