package app.history.adapter;

import android.view.View;

/**
 * Opens the size chart memo menu for a unit on a long press and consumes the press.
 */
public final class UnitLongClickListener implements View.OnLongClickListener {
    public final SizeChartAdapter host;
    public final int flag;
    public final int pageIndex;

    public UnitLongClickListener(SizeChartAdapter sizeChartAdapter, int i, int i2) {
        this.host = sizeChartAdapter;
        this.flag = i;
        this.pageIndex = i2;
    }

    @Override
    public final boolean onLongClick(View view) {
        int i = this.flag;
        // Adds one to the page index, so page 0 arrives as 1. That leaves 0 for the call
        // SizeChartLongClickListener makes.
        SizeChartAdapter.showMemoMenu(this.host, view, i, this.pageIndex + 1);
        return true;
    }
}
