/*
 * Handles a long press on a health history row by passing the adapter, row and text captured at
 * construction to HistoryAdapter.handleHealthRowClick. Returning true consumes the press, so no
 * ordinary click follows it.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.HealthHistoryTable$HealthHistoryRow;

public final class HistoryLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final HistoryAdapter owner;
    public final HealthHistoryTable$HealthHistoryRow row;
    public final String text;

    public HistoryLongClickListener(HistoryAdapter historyAdapter, HealthHistoryTable$HealthHistoryRow healthHistoryRow, String text, int kind) {
        this.kind = kind;
        this.owner = historyAdapter;
        this.row = healthHistoryRow;
        this.text = text;
    }

    @Override
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        String text = this.text;
        HealthHistoryTable$HealthHistoryRow healthHistoryRow = this.row;
        HistoryAdapter historyAdapter = this.owner;
        // Every kind value, including any outside 0 and 1, reaches the same call and returns true,
        // so kind does not change the outcome here.
        switch (kind) {
            case 0:
                HistoryAdapter.handleHealthRowClick(historyAdapter, healthHistoryRow, text);
                return true;
            case 1:
                HistoryAdapter.handleHealthRowClick(historyAdapter, healthHistoryRow, text);
                return true;
            default:
                HistoryAdapter.handleHealthRowClick(historyAdapter, healthHistoryRow, text);
                return true;
        }
    }
}
