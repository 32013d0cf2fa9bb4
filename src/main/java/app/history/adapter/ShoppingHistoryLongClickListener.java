/*
 * Long-press handler for one shopping history row. It opens the same action menu as a tap, through
 * presenter.showShoppingMenu, using the adapter and row fixed at construction.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.ShoppingHistoryTable;

public final class ShoppingHistoryLongClickListener implements View.OnLongClickListener {
    public ShoppingHistoryLongClickListener(HistoryAdapter presenter, ShoppingHistoryTable.ShoppingHistoryRow row, int mode) {
        this.presenter = presenter;
        this.row = row;
        this.mode = mode;
    }

    public final HistoryAdapter presenter;
    public final ShoppingHistoryTable.ShoppingHistoryRow row;
    // Variant selector; every variant is handled the same way.
    public final int mode;

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                presenter.showShoppingMenu(row);
                // Returning true consumes the long press, so the view's click listener, if it has
                // one, does not also fire.
                return true;
            default:
                presenter.showShoppingMenu(row);
                return true;
        }
    }
}
