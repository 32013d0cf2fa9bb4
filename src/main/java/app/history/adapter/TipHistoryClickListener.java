/*
 * Click handler bound to one tip history row and its preformatted date text. On a tap it passes
 * the adapter, the row and the date text to the static HistoryAdapter.handleTipRowClick, which
 * does the real work. All state is fixed in final fields at construction, so each row view needs
 * its own instance.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.TipHistoryTable$TipHistoryRow;

public final class TipHistoryClickListener implements View.OnClickListener {
    public TipHistoryClickListener(HistoryAdapter presenter, TipHistoryTable$TipHistoryRow row, String dateText, int mode) {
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
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                HistoryAdapter.handleTipRowClick(presenter, row, dateText);
                break;
            case 1:
                HistoryAdapter.handleTipRowClick(presenter, row, dateText);
                break;
            default:
                HistoryAdapter.handleTipRowClick(presenter, row, dateText);
                break;
        }
    }
}
