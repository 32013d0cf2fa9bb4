/*
 * Receives the answers of dialogs opened by many history screens. The action code decides which
 * fragment type the stored fragment is cast to and whether extra is a HistoryCache or a RowCache;
 * that cache is cleared and the fragment's refreshViews runs. The list-dialog path ignores action
 * and treats the fragment as a DdayEditFragment and extra as its array of day-type labels. Each
 * branch casts without checking, so the creator must pass a matching fragment and extra, or a
 * ClassCastException is thrown.
 */
package app.calc.ui;

import androidx.fragment.app.Fragment;

import app.history.DbManager;
import app.dialog.DialogCallback;
import app.dialog.ListDialogCallback;
import app.history.HistoryCache;
import app.history.RowCache;

public final class MenuCallback implements DialogCallback, ListDialogCallback {

    /**
     * The fragment that opened the dialog; its concrete type must match the action code.
     */
    public final Fragment fragment;
    /**
     * A cache to clear for onConfirm, or a String array of labels for onItemSelected.
     */
    public final Object extra;
    public final int action;

    public MenuCallback(Fragment fragment, Object extra, int action) {
        this.fragment = fragment;
        this.extra = extra;
        this.action = action;
    }

    /**
     * Cancel and dismiss leave both the data and the views unchanged.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // For example, CalcHistoryFragment passes action 0 with its HistoryCache, so case 0 runs.
        switch (action) {
        case 0: {
            HistoryCache cache = (HistoryCache) extra;
            CalcHistoryFragment f = (CalcHistoryFragment) fragment;
            // In every branch the rows are deleted before refreshViews, so the refresh follows the
            // change in data.
            cache.deleteAllRows(f.appContext);
            f.refreshViews();
            break;
        }
        case 2: {
            RowCache cache = (RowCache) extra;
            DiscountHistoryFragment f = (DiscountHistoryFragment) fragment;
            cache.deleteAllRows(f.appContext);
            f.refreshViews();
            break;
        }
        case 3: {
            HistoryCache cache = (HistoryCache) extra;
            FuelHistoryFragment f = (FuelHistoryFragment) fragment;
            cache.deleteAllRows(f.appContext);
            f.refreshViews();
            break;
        }
        case 4: {
            RowCache cache = (RowCache) extra;
            HealthHistoryFragment f = (HealthHistoryFragment) fragment;
            cache.deleteAllRows(f.appContext);
            f.refreshViews();
            break;
        }
        case 5: {
            HistoryCache cache = (HistoryCache) extra;
            InterestHistoryFragment f = (InterestHistoryFragment) fragment;
            cache.deleteAllRows(f.appContext);
            f.refreshViews();
            break;
        }
        case 6: {
            RowCache cache = (RowCache) extra;
            LoanHistoryFragment f = (LoanHistoryFragment) fragment;
            cache.deleteAllRows(f.appContext);
            f.refreshViews();
            break;
        }
        case 7: {
            RowCache cache = (RowCache) extra;
            PercentHistoryFragment f = (PercentHistoryFragment) fragment;
            cache.deleteAllRows(f.appContext);
            f.refreshViews();
            break;
        }
        case 8: {
            HistoryCache cache = (HistoryCache) extra;
            SalaryHistoryFragment f = (SalaryHistoryFragment) fragment;
            cache.deleteAllRows(f.appContext);
            f.refreshViews();
            break;
        }
        // Unlike the clear-all branches, this keeps the current list: every other shopping list
        // and its items are removed.
        case 9: {
            HistoryCache cache = (HistoryCache) extra;
            ShoppingHistoryFragment f = (ShoppingHistoryFragment) fragment;
            // The current list id is read first and kept by both deletes that follow.
            int id = cache.getCurrentId(f.appContext);
            cache.deleteAllExcept(f.appContext, id);
            DbManager.getShoppingCache(f.appContext).deleteAllExceptParent(f.appContext, id);
            f.refreshViews();
            break;
        }
        case 10: {
            RowCache cache = (RowCache) extra;
            TimeHistoryFragment f = (TimeHistoryFragment) fragment;
            cache.deleteAllRows(f.appContext);
            f.refreshViews();
            break;
        }
        case 11: {
            HistoryCache cache = (HistoryCache) extra;
            TipHistoryFragment f = (TipHistoryFragment) fragment;
            cache.deleteAllRows(f.appContext);
            f.refreshViews();
            break;
        }
        // Same as action 9, for the unit price lists and their rows.
        case 12: {
            HistoryCache cache = (HistoryCache) extra;
            UnitPriceHistoryFragment f = (UnitPriceHistoryFragment) fragment;
            int id = cache.getCurrentId(f.appContext);
            cache.deleteAllExcept(f.appContext, id);
            DbManager.getUnitPriceCache(f.appContext).deleteAllExceptParent(f.appContext, id);
            f.refreshViews();
            break;
        }
        // Any unlisted action code, including 1, lands here and is treated as the VAT history
        // screen.
        default: { // VatHistoryFragment
            RowCache cache = (RowCache) extra;
            VatHistoryFragment f = (VatHistoryFragment) fragment;
            cache.deleteAllRows(f.appContext);
            f.refreshViews();
        }
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onItemSelected(int itemIndex) {
        // Marks the edit screen for refresh, stores the chosen index as the day type, saves the
        // row, recomputes the dates, and shows the label.
        DdayEditFragment f = (DdayEditFragment) fragment;
        f.needsRefresh = true;
        f.ddayRow.dayType = itemIndex;
        // The row is saved before the results are recomputed, so both use the new day type.
        RowCache.getDdayCache(f.context).updateDdayRow(f.context, f.ddayRow);
        f.updateDateResults();
        // itemIndex indexes the label array: for example, index 2 stores day type 2 and shows the
        // third label.
        f.typeEdit.setText(((String[]) extra)[itemIndex]);
    }
}
