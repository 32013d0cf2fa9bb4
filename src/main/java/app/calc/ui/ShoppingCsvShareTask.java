package app.calc.ui;

import android.app.Activity;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.util.DataDir;
import util.AppUtils;

import com.bellatia.calc.loan.R;

import java.io.File;

/**
 * Worker by kind. 15: writes the current shopping list as "<data dir>/<name>.csv" (name from the
 * CSV file name dialog) and shares the file on the UI thread.
 */
public final class ShoppingCsvShareTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object arg;

    public ShoppingCsvShareTask(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final void run() {
        if (kind != 15) {
            return;
        }
        // owner must be a ShoppingListCallbacks, or the cast throws ClassCastException.
        final ShoppingFragment fragment = ((ShoppingListCallbacks) owner).fragment;
        final Activity activity = fragment.getHostActivity();
        // A fragment with no host activity writes and shares nothing.
        if (activity == null) {
            return;
        }
        // arg is the name from the dialog; a null arg gives "null.csv".
        String path = new DataDir(activity, 5).path + "/" + arg + ".csv";
        // Nothing is shared when the file cannot be written.
        if (!AppUtils.writeTextFile(AppUtils.buildShoppingCsv(fragment.details), path)) {
            return;
        }
        // The authority must match the FileProvider declared in the manifest, or getUriForFile
        // throws.
        final Uri uri = FileProvider.getUriForFile(activity, "com.bellatia.calc.loan.fileprovider", new File(path));
        activity.runOnUiThread(() -> AppUtils.shareFile(activity, activity.getString(R.string.menu_send_csv), uri));
    }
}
