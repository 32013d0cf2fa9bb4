/*
 * Forwards a tap on a loan history row to HistoryAdapter.onLoanHistoryClick with the adapter, the
 * row and the string captured at construction.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.LoanHistoryTable$LoanHistoryRow;

public final class LoanHistoryClickListener implements View.OnClickListener {
    public final int mode;
    public final HistoryAdapter owner;
    public final LoanHistoryTable$LoanHistoryRow row;
    public final String value;

    public LoanHistoryClickListener(HistoryAdapter owner, LoanHistoryTable$LoanHistoryRow row, String value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.row = row;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        // The three branches make the identical call, so whichever mode the constructor received,
        // a tap leads to the same handler and arguments.
        switch (this.mode) {
            case 0:
                HistoryAdapter.onLoanHistoryClick(this.owner, this.row, this.value);
                return;
            case 1:
                HistoryAdapter.onLoanHistoryClick(this.owner, this.row, this.value);
                return;
            default:
                HistoryAdapter.onLoanHistoryClick(this.owner, this.row, this.value);
                return;
        }
    }
}
