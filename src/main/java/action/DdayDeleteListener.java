package action;

import com.bellatia.calc.loan.db.DdayTable$DdayRow;

import app.dday.DdayDateUtil;
import app.dialog.DialogCallback;
import app.history.RowCache;
import app.history.adapter.DdayAdapter;
import util.AppUtils;

/**
 * The delete confirmation of a d-day row's popup menu: OK deletes the row and its cover image,
 * removes it from the list and refreshes the drawer's d-day item.
 */
public final class DdayDeleteListener implements DialogCallback {
    public final int position;
    public final DdayTable$DdayRow row;
    public final DdayAdapter adapter;

    public DdayDeleteListener(int position, DdayTable$DdayRow row, DdayAdapter adapter) {
        this.position = position;
        this.row = row;
        this.adapter = adapter;
    }

    @Override
    public final void onConfirm() {
        // The cover image file is removed first, using the row id of the row about to go.
        AppUtils.deleteFileIfExists(DdayDateUtil.getImagePath(row.rowId));
        RowCache.getDdayCache(adapter.context).deleteRow(adapter.context, row.rowId);
        // The list reloads before notifyItemRemoved, so the adapter's count already leaves out the
        // deleted row.
        adapter.reloadItems(false);
        adapter.notifyItemRemoved(position);
        adapter.activity.reloadDrawerDdayItem();
        // When the list is now empty, the screen shows its add hint; this is skipped when no
        // callback is set.
        if (adapter.itemCount == 0 && adapter.callback != null) {
            adapter.callback.screen.showAddHint();
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDismiss() {
    }
}
