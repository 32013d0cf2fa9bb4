package app.calc.ui;

import app.dialog.DialogCallback;
import app.history.HistoryCache;
import app.misc.DateTime;
import app.history.DbManager;

/**
 * Answers of the "send to calculator" question of the history panes; id is the history row to
 * load. Kind 9: the shopping list, OK loads the row (the current list is kept in the history).
 * Kind 10: unit price, OK ("archive") keeps the current entries in the history, cancel
 * ("delete") drops them, and either way the row is loaded.
 */
public final class HistoryLoadConfirmCallback implements DialogCallback {
    public final int id;
    public final int kind;
    public final Object target;

    public HistoryLoadConfirmCallback(int id, int kind, Object target) {
        this.id = id;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onConfirm() {
        switch (kind) {
            case 9:
                ShoppingFragment.loadHistoryShopping((ShoppingFragment) target, id, true);
                return;
            case 10: {
                UnitPriceFragment fragment = (UnitPriceFragment) target;
                // The kept entry gets a fresh timestamp before it is written, so it carries the
                // time of this switch.
                fragment.currentHistory.date = new DateTime().toString();
                HistoryCache.getUnitPriceInstance(fragment.appContext).updateUnitPrice(fragment.appContext, fragment.currentHistory);
                // The chosen row is loaded only after the current entry has been saved.
                fragment.loadHistory(id);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onCancel() {
        if (kind == 10) {
            UnitPriceFragment fragment = (UnitPriceFragment) target;
            HistoryCache cache = HistoryCache.getUnitPriceInstance(fragment.appContext);
            int currentId = fragment.currentHistory.rowId;
            // Child rows are deleted by parent id before the history row itself, so none are left
            // pointing at a removed row.
            DbManager.getUnitPriceCache(fragment.appContext).deleteByParent(fragment.appContext, currentId);
            cache.removeRow(fragment.appContext, currentId);
            fragment.loadHistory(id);
        }
    }

    /**
     * A dismiss without an answer loads nothing and leaves the current entry unchanged.
     */
    @Override
    public final void onDismiss() {
    }
}
