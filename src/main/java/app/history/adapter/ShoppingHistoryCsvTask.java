/*
 * The kind chosen at construction selects the job; only kind 3 does work, and any other kind
 * returns at once. The owner must be a ShoppingMenuCallback. Its presenter's activity provides the
 * data dir, the shopping cache and the UI thread that the share is posted to.
 */
package app.history.adapter;

import android.app.Activity;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.history.DbManager;
import app.util.DataDir;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.ShoppingHistoryTable;
import util.AppUtils;

import java.io.File;

/**
 * Worker by kind. 3: writes a shopping list from the history as "<data dir>/<name>.csv" and
 * shares the file on the UI thread.
 */
public final class ShoppingHistoryCsvTask implements Runnable {
    public final Object owner;
    public final String name;
    public final Object row;
    public final int kind;

    public ShoppingHistoryCsvTask(Object owner, String name, Object row, int kind) {
        this.owner = owner;
        this.name = name;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind != 3) {
            return;
        }
        final Activity activity = ((ShoppingMenuCallback) owner).presenter.mActivity;
        ShoppingHistoryTable.ShoppingHistoryRow history = (ShoppingHistoryTable.ShoppingHistoryRow) row;
        String path = new DataDir(activity, 5).path + "/" + name + ".csv";
        // The CSV contains the cached shopping rows whose parent is this history entry's row id.
        String csv = AppUtils.buildShoppingCsv(DbManager.getShoppingCache(activity).getRowsForParent(history.rowId));
        // Nothing is shared when the file cannot be written.
        if (!AppUtils.writeTextFile(csv, path)) {
            return;
        }
        // The file is exposed through a FileProvider content URI so the receiving app can read it;
        // the authority must match the one declared for the provider.
        final Uri uri = FileProvider.getUriForFile(activity, "com.bellatia.calc.loan.fileprovider", new File(path));
        activity.runOnUiThread(() -> AppUtils.shareFile(activity, activity.getString(R.string.menu_send_csv), uri));
    }
}
