/*
 * Click handler for one time history row. It carries the adapter, the row and three preformatted
 * strings: date, memo and note. A tap passes all of them to the static
 * HistoryAdapter.handleTimeRowClick in the order date, memo, row, note. This order differs from
 * the constructor's, so keep the two in step when changing either.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.TimeHistoryTable$TimeHistoryRow;

public final class TimeHistoryClickListener implements View.OnClickListener {
    public TimeHistoryClickListener(HistoryAdapter presenter, String dateText, String memoText, TimeHistoryTable$TimeHistoryRow row, String noteText, int mode) {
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
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                HistoryAdapter.handleTimeRowClick(presenter, dateText, memoText, row, noteText);
                break;
            default:
                HistoryAdapter.handleTimeRowClick(presenter, dateText, memoText, row, noteText);
                break;
        }
    }
}
