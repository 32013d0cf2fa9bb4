/*
 * Opens the salary history menu when a salary row is long-pressed. The listener keeps the adapter,
 * the row and its label from construction and passes them to HistoryAdapter.showSalaryMenu.
 * Returning true marks the long press as consumed, so the view does not also report a plain click
 * for it.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.SalaryHistoryTable$SalaryHistoryRow;

public final class SalaryLongClickListener implements View.OnLongClickListener{
    public final int mode;
    public final HistoryAdapter owner;
    public final SalaryHistoryTable$SalaryHistoryRow row;
    public final String label;
    public SalaryLongClickListener(
            HistoryAdapter owner,
            SalaryHistoryTable$SalaryHistoryRow row,
            final String label,
            int mode){
        this.mode = mode;
        this.owner = owner;
        this.row = row;
        this.label = label;
    }

    @Override
    public boolean onLongClick(View view) {
        // Mode 0, mode 1 and any other value all make the same menu call and consume the event.
        switch (mode){
            case 0:
                HistoryAdapter.showSalaryMenu(owner, row, label);
                return true;
            case 1:
                HistoryAdapter.showSalaryMenu(owner, row, label);
                return true;
            default:
                HistoryAdapter.showSalaryMenu(owner, row, label);
                return true;
        }
    }
}
