/*
 * Handles a long press on an interest history row with the same
 * HistoryAdapter.onInterestHistoryClick call a tap makes, using the values fixed at construction.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.InterestHistoryTable$InterestHistoryRow;

public final class InterestHistoryLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final HistoryAdapter owner;
    public final InterestHistoryTable$InterestHistoryRow row;
    public final String value;

    public InterestHistoryLongClickListener(HistoryAdapter owner, InterestHistoryTable$InterestHistoryRow row, String value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.row = row;
        this.value = value;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (this.mode) {
            case 0:
                HistoryAdapter.onInterestHistoryClick(this.owner, this.row, this.value);
                // Every branch returns true, which consumes the long press so the view does not
                // also deliver a normal click afterwards.
                return true;
            case 1:
                HistoryAdapter.onInterestHistoryClick(this.owner, this.row, this.value);
                return true;
            default:
                HistoryAdapter.onInterestHistoryClick(this.owner, this.row, this.value);
                return true;
        }
    }
}
