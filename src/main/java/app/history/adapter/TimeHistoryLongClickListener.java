/*
 * Long-press handler for one time history row. It runs the same HistoryAdapter.handleTimeRowClick
 * as a tap, with the adapter, the row and the date, memo and note strings fixed at construction.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.TimeHistoryTable$TimeHistoryRow;

public final class TimeHistoryLongClickListener implements View.OnLongClickListener {
    public TimeHistoryLongClickListener(HistoryAdapter presenter, String dateText, String memoText, TimeHistoryTable$TimeHistoryRow row, String noteText, int mode) {
        this.presenter = presenter;
        this.dateText = dateText;
        this.memoText = memoText;
        this.row = row;
        this.noteText = noteText;
        this.mode = mode;
    }

    public final HistoryAdapter presenter;
    public final String dateText;
    public final String memoText;
    public final TimeHistoryTable$TimeHistoryRow row;
    public final String noteText;
    // Variant selector; every variant is handled the same way.
    public final int mode;

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                HistoryAdapter.handleTimeRowClick(presenter, dateText, memoText, row, noteText);
                // Returning true consumes the long press, so no click follows on the same view.
                return true;
            default:
                HistoryAdapter.handleTimeRowClick(presenter, dateText, memoText, row, noteText);
                return true;
        }
    }
}
