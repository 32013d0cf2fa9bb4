/*
 * Long-press handler for one tip history row. It runs the same HistoryAdapter.handleTipRowClick as
 * a normal tap, with the adapter, the row and the date text fixed at construction.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.TipHistoryTable$TipHistoryRow;

public final class TipHistoryLongClickListener implements View.OnLongClickListener {
    public TipHistoryLongClickListener(HistoryAdapter presenter, TipHistoryTable$TipHistoryRow row, String dateText, int mode) {
        this.presenter = presenter;
        this.row = row;
        this.dateText = dateText;
        this.mode = mode;
    }

    public final HistoryAdapter presenter;
    public final TipHistoryTable$TipHistoryRow row;
    public final String dateText;
    // Variant selector; every variant is handled the same way.
    public final int mode;

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                HistoryAdapter.handleTipRowClick(presenter, row, dateText);
                // Returning true marks the long press as consumed, so Android does not also fire a
                // click on that view when the finger lifts.
                return true;
            case 1:
                HistoryAdapter.handleTipRowClick(presenter, row, dateText);
                return true;
            default:
                HistoryAdapter.handleTipRowClick(presenter, row, dateText);
                return true;
        }
    }
}
