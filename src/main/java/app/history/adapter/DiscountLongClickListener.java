/*
 * Opens the discount history menu when a discount row is long-pressed. The listener keeps the
 * adapter, the row and the row's label it was built with, and passes all three to
 * HistoryAdapter.showDiscountMenu. Returning true marks the long press as consumed, so the view
 * does not also report a plain click for it.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.DiscountHistoryTable$DiscountHistoryRow;

public final class DiscountLongClickListener implements View.OnLongClickListener{
    public final int mode;
    public final HistoryAdapter owner;
    public final DiscountHistoryTable$DiscountHistoryRow row;
    public final String label;
    public DiscountLongClickListener(
            HistoryAdapter owner,
            DiscountHistoryTable$DiscountHistoryRow row,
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
                HistoryAdapter.showDiscountMenu(owner, row, label);
                return true;
            case 1:
                HistoryAdapter.showDiscountMenu(owner, row, label);
                return true;
            default:
                HistoryAdapter.showDiscountMenu(owner, row, label);
                return true;
        }
    }
}
