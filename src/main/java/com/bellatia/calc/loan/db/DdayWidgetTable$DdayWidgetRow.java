package com.bellatia.calc.loan.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

/**
 * Writing order is widgetId, ddayId, the column order of the DdayWidget table; the creator reads
 * them back in that order.
 */
public class DdayWidgetTable$DdayWidgetRow implements Parcelable {
    /**
     * CREATOR reads widgetId and then ddayId. Swapping the two writes below without changing the
     * creator swaps the values on the way back.
     */
    public static final Parcelable.Creator<DdayWidgetTable$DdayWidgetRow> CREATOR = new TypedParcelCreator(11);
    public int ddayId;
    public int widgetId;

    /**
     * Only this constructor sets the -1 marker. The int overload leaves widgetId at 0.
     */
    public DdayWidgetTable$DdayWidgetRow() {
        // A widgetId of -1 marks a row with no widget bound yet.
        this.widgetId = -1;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[DdayWidget] ");
        sb.append(this.widgetId);
        sb.append(", ");
        sb.append(this.ddayId);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.widgetId);
        parcel.writeInt(this.ddayId);
    }

    // Leaves every field at its default value.
    public DdayWidgetTable$DdayWidgetRow(int i) {}
}
