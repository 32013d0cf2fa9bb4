package app.history.adapter;

import android.view.View;

/**
 * Opens the size chart memo menu for one captured position on a long press, passing a page of 0,
 * and consumes the press.
 */
public final class SizeChartLongClickListener implements View.OnLongClickListener {
    public final SizeChartAdapter host;
    public final int position;

    /**
     * The position is fixed when the listener is created, so a rebound view needs a new listener.
     */
    public SizeChartLongClickListener(SizeChartAdapter sizeChartAdapter, int i) {
        this.host = sizeChartAdapter;
        this.position = i;
    }

    @Override
    public final boolean onLongClick(View view) {
        int i = this.position;
        SizeChartAdapter.showMemoMenu(this.host, view, i, 0);
        return true;
    }
}
