/*
 * Click listener for a size chart item that sends the clicked view, its flag, its position and a
 * fixed 0 to SizeChartAdapter.applySelection.
 */
package app.history.adapter;

import android.view.View;

public final class FlagClickListener implements View.OnClickListener {
    public FlagClickListener(SizeChartAdapter adapter, boolean firstItem, int pageItem) {
        this.owner = adapter;
        this.flag = firstItem;
        this.position = pageItem;
    }

    @Override
    public final void onClick(View v) {
        // Passes the values captured at construction, so the same holder must get a new listener
        // when it shows a different item.
        SizeChartAdapter.applySelection(this.owner, v, this.flag, this.position, 0);
    }

    public final SizeChartAdapter owner;

    public final boolean flag;

    public final int position;
}
