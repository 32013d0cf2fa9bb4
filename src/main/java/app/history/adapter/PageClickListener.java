/*
 * Click listener that calls SizeChartAdapter.showCountryTooltip with the clicked view and its
 * stored index plus one.
 */
package app.history.adapter;

import android.view.View;

public final class PageClickListener implements View.OnClickListener {
    public PageClickListener(SizeChartAdapter adapter, int pageItem) {
        this.owner = adapter;
        this.index = pageItem;
    }

    @Override
    public final void onClick(View v) {
        // The index is shifted by one, so an item built with 0 passes 1.
        SizeChartAdapter.showCountryTooltip(this.owner, v, index + 1);
    }

    public final SizeChartAdapter owner;

    public final int index;
}
