/*
 * Opens a percent history entry when its view is tapped, by calling
 * HistoryAdapter.openPercentHistory with the row and name captured at construction.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.PercentHistoryTable$PercentHistoryRow;

public final class PercentHistoryClickListener implements View.OnClickListener {
    public final int mode;
    public final HistoryAdapter host;
    public final PercentHistoryTable$PercentHistoryRow row;
    public final String name;

    /**
     * The adapter, row and name stay fixed for the listener's lifetime, so each bound item needs a
     * listener of its own.
     */
    public PercentHistoryClickListener(HistoryAdapter historyAdapter, PercentHistoryTable$PercentHistoryRow percentHistoryTable$PercentHistoryRow, String str, int i) {
        this.mode = i;
        this.host = historyAdapter;
        this.row = percentHistoryTable$PercentHistoryRow;
        this.name = str;
    }

    @Override
    public final void onClick(View view) {
        // Every mode value, 0, 1 or any other, makes the same call with the same arguments.
        switch (this.mode) {
            case 0:
                HistoryAdapter.openPercentHistory(this.host, this.row, this.name);
                return;
            case 1:
                HistoryAdapter.openPercentHistory(this.host, this.row, this.name);
                return;
            default:
                HistoryAdapter.openPercentHistory(this.host, this.row, this.name);
                return;
        }
    }
}
