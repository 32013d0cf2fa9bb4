/*
 * Drives the action menu and the follow-up dialogs for one shopping history row. Each dialog gets
 * a new instance with the same adapter and row plus the mode for its step. The row menu (mode 0)
 * leads to the memo input (mode 1) or the send-format list (mode 2), and choosing CSV there leads
 * to the file name input (mode 3). List picks arrive in onItemSelected and typed text in onInput.
 * Cancelling a dialog does nothing.
 */
package app.history.adapter;

import android.content.Context;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.ShoppingHistoryTable;
import com.bellatia.calc.loan.ui.activity.MainActivity;

import java.util.ArrayList;

import app.history.HistoryCache;
import app.misc.DateTime;
import app.misc.DeviceUtils;
import app.history.DbManager;
import app.dialog.InputDialogCallback;
import app.dialog.ListDialogCallback;
import util.AppUtils;

public final class ShoppingMenuCallback implements ListDialogCallback, InputDialogCallback {
    public ShoppingMenuCallback(HistoryAdapter presenter, ShoppingHistoryTable.ShoppingHistoryRow row, int mode) {
        this.presenter = presenter;
        this.row = row;
        this.mode = mode;
    }

    public final HistoryAdapter presenter;
    public final ShoppingHistoryTable.ShoppingHistoryRow row;
    // 0: row menu, 1: memo input, 2: send-format menu, 3: CSV file name input.
    public final int mode;

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onItemSelected(int index) {
        switch (mode) {
            case 0:
                // Row menu indexes: 0 edits the memo, 1 asks the listener to load the row by id, 2
                // copies the list text to the clipboard, 3 offers send formats, and 4 and 5 go to
                // the adapter's selection methods. Any other index does nothing.
                switch (index) {
                    case 0:
                        Context context = presenter.mActivity;
                        // The memo input is prefilled with the current memo and has a length limit
                        // of 50. Its result comes back to onInput as mode 1.
                        AppUtils.showInputDialog(context, context.getString(R.string.menu_set_memo), row.memo, null,
                                50, presenter.mActivity.getString(android.R.string.ok),
                                presenter.mActivity.getString(android.R.string.cancel),
                                new ShoppingMenuCallback(presenter, row, 1));
                        break;
                    case 1:
                        // If no listener is attached, loading is skipped without notice.
                        if (presenter.mListener != null) {
                            presenter.mListener.loadHistoryRow(row.rowId);
                        }
                        break;
                    case 2:
                        {
                            // The copy runs on the calling thread. It reads the row's child item
                            // rows by rowId and formats them together with the row.
                            ArrayList itemRows = DbManager.getShoppingCache(presenter.context).getRowsForParent(row.rowId);
                            String text = AppUtils.buildShoppingText(presenter.mActivity, row, itemRows);
                            DeviceUtils.copyToClipboard(text);
                            break;
                        }
                    case 3:
                        // The order of the two entries matters: the mode 2 instance treats index 0
                        // as plain text and any other index as CSV.
                        CharSequence[] items = new CharSequence[]{presenter.mActivity.getString(R.string.menu_send_text), presenter.mActivity.getString(R.string.menu_send_csv)};
                        final MainActivity activity = presenter.mActivity;
                        String title = activity.getString(R.string.menu_send);
                        final ShoppingMenuCallback listener = new ShoppingMenuCallback(presenter, row, 2);
                        AppUtils.showListDialog(activity, title, items, false, listener);
                        break;
                    case 4:
                        int rowId = row.rowId;
                        presenter.onItemSelected(rowId);
                        break;
                    case 5:
                        presenter.onSelectionCleared();
                        break;
                }
                break;
            default:
                // This branch is reached for mode 2 and any mode other than 0. Index 0 shares the
                // list as text, starting on a worker thread. Any other index proposes a CSV file
                // name.
                if (index == 0) {
                    Thread thread = new Thread(new ShoppingSendRunnable(presenter, row, 0));
                    thread.start();
                } else {
                    DateTime dateTime = new DateTime();
                    // The suggested name is "shopping_" followed by the current time down to the
                    // second, so names made in different seconds differ. The user may edit it, up
                    // to a limit of 256.
                    String dateStr = dateTime.format2("yyyy_MM_dd_HHmmss");
                    String filename = "shopping_" + dateStr;
                    Context context = presenter.mActivity;
                    String title = context.getString(R.string.csv_filename);
                    int maxLength = 256;
                    AppUtils.showInputDialog(context, title, filename, null, maxLength,
                            presenter.mActivity.getString(android.R.string.ok),
                            presenter.mActivity.getString(android.R.string.cancel),
                            new ShoppingMenuCallback(presenter, row, 3));
                }
                break;
        }
    }

    @Override
    public final void onInput(String input) {
        switch (mode) {
            // Mode 1 saves the memo. It sets the memo on the row object, persists the row through
            // the shopping cache, and then reloads the adapter so the list shows the new memo.
            case 1:
                row.memo = input;
                HistoryCache.getShoppingInstance(presenter.context).updateShopping(presenter.context, row);
                presenter.reloadItems();
                break;
            default:
                // Other modes come from the CSV file name dialog (mode 3). The CSV is written
                // under the typed name on a worker thread, and this callback is passed along.
                Thread thread = new Thread(new ShoppingHistoryCsvTask(this, input, row, 3));
                thread.start();
                break;
        }
    }
}
