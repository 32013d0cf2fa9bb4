package app.history.adapter;

import android.view.View;

/**
 * Forwards a tap on a size chart unit to SizeChartAdapter.applySelection with the flag and unit
 * index captured here.
 */
public final class UnitClickListener implements View.OnClickListener {
    public final SizeChartAdapter host;
    public final boolean flag;
    public final int unitIndex;
    public final int pageIndex;

    public UnitClickListener(SizeChartAdapter sizeChartAdapter, boolean z, int i, int i2) {
        this.host = sizeChartAdapter;
        this.flag = z;
        this.unitIndex = i;
        this.pageIndex = i2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.unitIndex;
        // The page index is shifted by one, so a pageIndex of 0 arrives as 1.
        SizeChartAdapter.applySelection(this.host, view, this.flag, i, this.pageIndex + 1);
    }
}
