/*
 * Opens the salary history menu on a plain tap of a salary row by passing the stored adapter, row
 * and label to HistoryAdapter.showSalaryMenu. A tap and a long press therefore reach the same menu
 * for the same row.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.SalaryHistoryTable$SalaryHistoryRow;

public final class SalaryRowClickListener implements View.OnClickListener{
    public final int mode;
    public final HistoryAdapter owner;
    public final SalaryHistoryTable$SalaryHistoryRow row;
    public final String label;
    public SalaryRowClickListener(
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
    public void onClick(View view) {
        // Every mode value, including ones other than 0 and 1, takes the same path to the menu
        // call.
        switch (mode){
            case 0:
                HistoryAdapter.showSalaryMenu(owner, row, label);
                break;
            case 1:
                HistoryAdapter.showSalaryMenu(owner, row, label);
                break;
            default:
                HistoryAdapter.showSalaryMenu(owner, row, label);
                break;
        }
    }
}
