/*
 * Click handler for a unit-price history row. It calls HistoryAdapter.applyHistoryRow with the
 * stored adapter, row and currency code.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.UnitPriceHistoryTable$UnitPriceHistoryRow;

public final class UnitPriceHistoryClickListener implements View.OnClickListener {

    public final HistoryAdapter owner;
    public final UnitPriceHistoryTable$UnitPriceHistoryRow row;
    public final String currencyCode;
    public final int type;

    public UnitPriceHistoryClickListener(HistoryAdapter owner,
                                  UnitPriceHistoryTable$UnitPriceHistoryRow row, final String currencyCode, int type) {
        this.type = type;
        this.owner = owner;
        this.row = row;
        this.currencyCode = currencyCode;
    }

    @Override
    public final void onClick(View view) {
        // Both branches do the same thing, so the type has no effect on a click.
        switch (type) {
            case 0:
                HistoryAdapter.applyHistoryRow(owner, row, currencyCode);
                break;
            default:
                HistoryAdapter.applyHistoryRow(owner, row, currencyCode);
                break;
        }
    }
}
