/*
 * Click handler for one shopping history row. A tap opens that row's action menu through
 * presenter.showShoppingMenu. The adapter and the row are fixed in final fields at construction,
 * so each row view needs its own instance.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.ShoppingHistoryTable;

public final class ShoppingHistoryClickListener implements View.OnClickListener {
    public ShoppingHistoryClickListener(HistoryAdapter presenter, ShoppingHistoryTable.ShoppingHistoryRow row, int mode) {
        this.presenter = presenter;
        this.row = row;
        this.mode = mode;
    }

    public final HistoryAdapter presenter;
    public final ShoppingHistoryTable.ShoppingHistoryRow row;
    // Variant selector; every variant is handled the same way.
    public final int mode;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                presenter.showShoppingMenu(row);
                break;
            default:
                presenter.showShoppingMenu(row);
                break;
        }
    }
}
