/*
 * Long-press handler tied to one currency row: it passes the adapter and that row to
 * CurrencyListAdapter.showItemMenu.
 */
package app.history.adapter;

import android.view.View;

import app.calc.ui.CurrencyItem;

public final class CurrencyLongClickListener implements View.OnLongClickListener {

    public final CurrencyListAdapter adapter;
    public final CurrencyItem row;

    public CurrencyLongClickListener(CurrencyListAdapter adapter, CurrencyItem row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    final public boolean onLongClick(View v) {
        CurrencyListAdapter.showItemMenu(adapter, row);
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
