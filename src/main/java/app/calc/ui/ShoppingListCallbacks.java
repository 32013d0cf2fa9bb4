/*
 * Handles the shopping screen's confirm dialogs, export menu and file-name prompt, with type
 * choosing the action. On confirm, 0 deletes every detail row under the current history and 6
 * deletes checked items. Type 3 calls addNewShopping and other types call
 * ShoppingFragment.startNewShopping, each passing true on confirm and false on decline; 0 and 6 do
 * nothing on decline. Export position 0 shares plain text through ExportRunnable. Any other
 * position asks for a CSV file name, whose input starts a ShoppingCsvShareTask.
 */
package app.calc.ui;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.ShoppingDetailTable;

import app.history.DbManager;
import app.dialog.DialogCallback;
import app.dialog.InputDialogCallback;
import app.dialog.ListDialogCallback;
import app.misc.DateTime;
import app.misc.DeviceUtils;
import util.AppUtils;

public final class ShoppingListCallbacks implements DialogCallback, ListDialogCallback, InputDialogCallback {

    public ShoppingListCallbacks(ShoppingFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
    }
    
    public final void onNegative() {
        switch(this.type) {
            case 0: {
                break;
            }
            case 3: {
                int i = ShoppingFragment.NONE;
                this.fragment.addNewShopping(false);
                break;
            }
            case 6: {
                break;
            }
            default: {
                ShoppingFragment.startNewShopping(this.fragment, false);
                break;
            }
        }
    }

    @Override
    public final void onConfirm() {
        switch(this.type) {
            case 0: {
                int i = ShoppingFragment.NONE;
                // After the delete, the adapter and details are reloaded and a fresh item is
                // added, so the list is not left blank.
                DbManager.getShoppingCache(this.fragment.appContext).deleteByParent(this.fragment.appContext, this.fragment.currentHistory.rowId);
                this.fragment.adapter.reload(true);
                this.fragment.reloadDetails();
                this.fragment.addNewItem();
                break;
            }
            case 3: {
                int i = ShoppingFragment.NONE;
                this.fragment.addNewShopping(true);
                break;
            }
            case 6: {
                // Rows are removed from storage by rowId and parentId, while details is only
                // refreshed afterwards by reloadDetails, so the loop reads the list as it stood
                // before any delete.
                for (int i = this.fragment.details.size() - 1; i >= 0; i--) {
                    ShoppingDetailTable.ShoppingDetailRow row = this.fragment.details.get(i);
                    if (row.checked) {
                        // delete row
                        DbManager.getShoppingCache(this.fragment.appContext).removeRow(this.fragment.appContext, row.rowId, row.parentId);
                    }
                }
                this.fragment.adapter.reload(true);
                this.fragment.reloadDetails();
                // If every item was checked and removed, a new item is added; otherwise the
                // keyboard is hidden from the current focus.
                if (this.fragment.details.size() == 0) {
                    this.fragment.addNewItem();
                } else {
                    DeviceUtils.hideKeyboard(this.fragment.getHostActivity().getCurrentFocus());
                }
                break;
            }
            default: {
                ShoppingFragment.startNewShopping(this.fragment, true);
                break;
            }
        }
    }
    
    @Override
    public final void onItemSelected(int position) {
        if (position == 0) {
            int i = ShoppingFragment.NONE;
            new Thread(new ExportRunnable(this.fragment, 0)).start();
        } else {
            int i = ShoppingFragment.NONE;
            // The suggested name is shopping_ followed by the date and the time down to seconds.
            String fileName = "shopping_" + new DateTime().format("yyyy_MM_dd_HHmmss");
            AppUtils.showInputDialog(this.fragment.activity, this.fragment.getString(R.string.csv_filename), fileName, null, 256,
                    this.fragment.getString(android.R.string.ok), this.fragment.getString(android.R.string.cancel),
                    new ShoppingListCallbacks(this.fragment, 5));
        }
    }


    @Override
    public final void onDismiss() {
    }

    @Override
    public final void onInput(String input) {
        // Passes the typed file name to ShoppingCsvShareTask on a new thread, built with 15 and
        // this callback.
        new Thread(new ShoppingCsvShareTask(15, this, input)).start();
    }
    
    public final int type;
    public final ShoppingFragment fragment;
}
