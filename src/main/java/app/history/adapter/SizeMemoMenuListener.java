/*
 * Handles the memo popup menu that SizeChartAdapter.showMemoMenu builds for one chart cell. It
 * keeps the cell's group and item indices and the cell's existing memo row, which is null when
 * there is none. Insert opens an empty input dialog, edit opens one prefilled with the current
 * memo, and delete first asks for confirmation. Insert and delete finish in MemoDialogCallback,
 * while the edit dialog's result goes to a BridgeAdapter.
 */
package app.history.adapter;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.SizeHistoryTable$SizeHistoryRow;

import app.adapter.BridgeAdapter;
import util.AppUtils;

public final class SizeMemoMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final int groupIndex;
    public final SizeChartAdapter owner;
    public final int itemIndex;
    public final SizeHistoryTable$SizeHistoryRow memoRow;

    public SizeMemoMenuListener(SizeChartAdapter owner, int groupIndex, int itemIndex, SizeHistoryTable$SizeHistoryRow memoRow) {
        this.owner = owner;
        this.groupIndex = groupIndex;
        this.itemIndex = itemIndex;
        this.memoRow = memoRow;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Ids are checked delete, then edit, then insert; each handled id returns true to consume
        // the click.
        int itemId = item.getItemId();
        SizeChartAdapter adapter = this.owner;
        Context context;
        if (itemId != R.id.menu_delete_memo) {
            if (itemId != R.id.menu_edit_memo) {
                if (itemId != R.id.menu_insert_memo) {
                    // Any other menu id is left unhandled by returning false.
                    return false;
                } else {
                    context = adapter.activity;
                    AppUtils.showInputDialog(context,
                            context.getString(R.string.insert_memo), null, null, 50, adapter.activity.getString(android.R.string.ok),
                            adapter.activity.getString(android.R.string.cancel),
                            new MemoDialogCallback(this, 0));
                    return true;
                }
            } else {
                context = adapter.activity;
                // memoRow is non-null here because the edit item is shown only when a memo row
                // exists.
                AppUtils.showInputDialog(context, context.getString(R.string.edit_memo),
                        this.memoRow.memo, null, 50, adapter.activity.getString(android.R.string.ok),
                        adapter.activity.getString(android.R.string.cancel),
                        new BridgeAdapter(this, 24));
                return true;
            }
        } else {
            context = adapter.activity;
            // The callback's onConfirm removes memoRow by its rowId once the user accepts.
            MemoDialogCallback deleteCallback = new MemoDialogCallback(this, 1);
            AppUtils.showConfirmDialog(context, context.getText(R.string.delete_memo),
                    context.getText(R.string.msg_sure_delete), context.getText(android.R.string.ok),
                    context.getText(android.R.string.cancel), true,
                    deleteCallback);
            return true;
        }
    }
}
