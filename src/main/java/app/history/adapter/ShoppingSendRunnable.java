/*
 * Shares one shopping row's list as plain text in two hops. Mode 0, run on a worker thread, only
 * posts a mode 1 copy of itself to the UI thread. That copy builds the text from the row and its
 * child rows fetched by rowId, then hands it to the share helper under the send-text title.
 */
package app.history.adapter;

import android.content.Context;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.ShoppingHistoryTable;

import java.util.ArrayList;

import app.history.DbManager;
import util.AppUtils;

public final class ShoppingSendRunnable implements Runnable {
    public ShoppingSendRunnable(HistoryAdapter presenter, ShoppingHistoryTable.ShoppingHistoryRow row, int mode) {
        this.presenter = presenter;
        this.row = row;
        this.mode = mode;
    }

    public final HistoryAdapter presenter;
    public final ShoppingHistoryTable.ShoppingHistoryRow row;
    // 0 hops onto the UI thread, any other value shares the shopping list as text.
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                presenter.mActivity.runOnUiThread(new ShoppingSendRunnable(presenter, row, 1));
                break;
            default:
                Context context = presenter.mActivity;
                String title = context.getString(R.string.menu_send_text);
                // The child rows are read in this UI-thread hop, not in the worker hop.
                ArrayList itemRows = DbManager.getShoppingCache(presenter.context).getRowsForParent(row.rowId);
                String content = AppUtils.buildShoppingText(presenter.mActivity, row, itemRows);
                AppUtils.shareText(context, title, content);
                break;
        }
    }
}
