/*
 * Forwards a tap on an interest history row to HistoryAdapter.onInterestHistoryClick with the
 * adapter, the row and the string captured at construction.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.InterestHistoryTable$InterestHistoryRow;

public final class InterestHistoryClickListener implements View.OnClickListener {
    public final int mode;
    public final HistoryAdapter owner;
    public final InterestHistoryTable$InterestHistoryRow row;
    public final String value;

    public InterestHistoryClickListener(HistoryAdapter owner, InterestHistoryTable$InterestHistoryRow row, String value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.row = row;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        // All three branches make the identical call, so the mode value given to the constructor
        // has no effect on what a tap does.
        switch (this.mode) {
            case 0:
                HistoryAdapter.onInterestHistoryClick(this.owner, this.row, this.value);
                return;
            case 1:
                HistoryAdapter.onInterestHistoryClick(this.owner, this.row, this.value);
                return;
            default:
                HistoryAdapter.onInterestHistoryClick(this.owner, this.row, this.value);
                return;
        }
    }
}
