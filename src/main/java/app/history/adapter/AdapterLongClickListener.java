/*
 * Handles a long press by type. Types 0 and 1 both apply a unit-price history row through
 * HistoryAdapter, and any other type opens the unit menu of a UnitListAdapter. The stored currency
 * code is passed either way.
 */
package app.history.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import com.bellatia.calc.loan.db.UnitPriceHistoryTable$UnitPriceHistoryRow;

public final class AdapterLongClickListener implements View.OnLongClickListener {

    public final BaseAdapter adapter;
    public final String currencyCode;
    public final Object item;
    public final int type;

    public AdapterLongClickListener(BaseAdapter adapter, Object item, final String currencyCode, int type) {
        this.type = type;
        this.adapter = adapter;
        this.item = item;
        this.currencyCode = currencyCode;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (type) {
            case 0:
                HistoryAdapter.applyHistoryRow((HistoryAdapter) this.adapter, (UnitPriceHistoryTable$UnitPriceHistoryRow) this.item, this.currencyCode);
                break;
            case 1:
                HistoryAdapter.applyHistoryRow((HistoryAdapter) this.adapter, (UnitPriceHistoryTable$UnitPriceHistoryRow) this.item, this.currencyCode);
                break;
            default:
                UnitListAdapter.showUnitMenu((UnitListAdapter) this.adapter, (UnitValue) this.item, this.currencyCode);
                break;
        }

        // Returning true consumes the long press, so no ordinary click is delivered for the same
        // gesture.
        return true;
    }
}
