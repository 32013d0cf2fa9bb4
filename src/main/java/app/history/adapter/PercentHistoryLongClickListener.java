/*
 * Opens a percent history entry on a long press through HistoryAdapter.openPercentHistory. It
 * returns true so the press is consumed and no tap fires afterward.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.PercentHistoryTable$PercentHistoryRow;

public final class PercentHistoryLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final HistoryAdapter host;
    public final PercentHistoryTable$PercentHistoryRow row;
    public final String name;

    /**
     * Captures the adapter, the row and the name once, so each bound item needs its own instance.
     */
    public PercentHistoryLongClickListener(HistoryAdapter historyAdapter, PercentHistoryTable$PercentHistoryRow percentHistoryTable$PercentHistoryRow, String str, int i) {
        this.mode = i;
        this.host = historyAdapter;
        this.row = percentHistoryTable$PercentHistoryRow;
        this.name = str;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Every mode value leads to the same call, and each branch reports the press as handled.
        switch (this.mode) {
            case 0:
                HistoryAdapter.openPercentHistory(this.host, this.row, this.name);
                return true;
            case 1:
                HistoryAdapter.openPercentHistory(this.host, this.row, this.name);
                return true;
            default:
                HistoryAdapter.openPercentHistory(this.host, this.row, this.name);
                return true;
        }
    }
}
