/*
 * Click handler bound to one health history row and its preformatted date text. On a tap it passes
 * the adapter, the row and the date text to the static HistoryAdapter.handleHealthRowClick, which
 * does the real work. All state is fixed in final fields at construction, so each row view needs
 * its own instance.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.HealthHistoryTable$HealthHistoryRow;

public final class HealthHistoryClickListener implements View.OnClickListener {
    public HealthHistoryClickListener(HistoryAdapter presenter, HealthHistoryTable$HealthHistoryRow row, String dateText, int mode) {
        this.presenter = presenter;
        this.row = row;
        this.dateText = dateText;
        this.mode = mode;
    }

    public final HistoryAdapter presenter;
    public final HealthHistoryTable$HealthHistoryRow row;
    public final String dateText;
    // Variant selector; every variant is handled the same way.
    public final int mode;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                HistoryAdapter.handleHealthRowClick(presenter, row, dateText);
                break;
            case 1:
                HistoryAdapter.handleHealthRowClick(presenter, row, dateText);
                break;
            default:
                HistoryAdapter.handleHealthRowClick(presenter, row, dateText);
                break;
        }
    }
}
