/*
 * Handles a long press on a calculation history row by making the same
 * HistoryAdapter.onCalcHistoryClick call as the tap listener, using the values fixed at
 * construction.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.CalcHistoryTable$CalcHistoryRow;

public final class CalcHistoryLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final HistoryAdapter owner;
    public final String name;
    public final String value;
    public final CalcHistoryTable$CalcHistoryRow row;
    public final String extra;

    public CalcHistoryLongClickListener(HistoryAdapter owner, String name, String value, CalcHistoryTable$CalcHistoryRow row, String extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.name = name;
        this.value = value;
        this.row = row;
        this.extra = extra;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (this.mode) {
            case 0:
                HistoryAdapter.onCalcHistoryClick(this.owner, this.name, this.value, this.row, this.extra);
                // Returning true marks the long press as consumed, so the view does not also fire
                // its ordinary click after the press ends.
                return true;
            default:
                HistoryAdapter.onCalcHistoryClick(this.owner, this.name, this.value, this.row, this.extra);
                return true;
        }
    }
}
