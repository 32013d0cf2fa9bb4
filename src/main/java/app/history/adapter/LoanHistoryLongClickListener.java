/*
 * Long-press handler for a loan history row that calls HistoryAdapter.onLoanHistoryClick with the
 * stored adapter, row and currency code.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.LoanHistoryTable$LoanHistoryRow;

public final class LoanHistoryLongClickListener implements View.OnLongClickListener {

    public final HistoryAdapter owner;
    public final LoanHistoryTable$LoanHistoryRow row;
    public final String currencyCode;
    public final int type;

    public LoanHistoryLongClickListener(HistoryAdapter owner, LoanHistoryTable$LoanHistoryRow row, final String currencyCode, int type) {
        this.type = type;
        this.owner = owner;
        this.row = row;
        this.currencyCode = currencyCode;
    }

    @Override
    public final boolean onLongClick(View view) {
        // All three branches take the same path, so the type value does not change the outcome.
        switch (type) {
            case 0:
                HistoryAdapter.onLoanHistoryClick(owner, row, currencyCode);
                break;
            case 1:
                HistoryAdapter.onLoanHistoryClick(owner, row, currencyCode);
                break;
            default:
                HistoryAdapter.onLoanHistoryClick(owner, row, currencyCode);
                break;
        }

        // Returning true consumes the long press.
        return true;
    }
}
