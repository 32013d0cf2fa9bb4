package callbacks;

import android.content.Context;
import android.widget.Toast;


import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.utils.Application;

import java.io.File;
import java.util.ArrayList;

import app.calc.ui.SettingsFragment;
import app.history.CalcDatabaseHelper;
import app.util.DataDir;
import util.AppUtils;

/**
 * The restore confirmation of the settings: OK copies the unzipped backup (restorePath) back over
 * the database, the preferences file (all but the premium state) and the pictures, removes the staging folder and asks the
 * main screen to restart.
 */
public final class RestoreCallback implements app.dialog.DialogCallback {

    public SettingsFragment fragment;
    // the app storage the backup was unzipped into ("restore")
    public DataDir storage;
    public String restorePath;
    // the display name of the chosen backup file
    public String fileName;

    @Override
    public void onConfirm() {
        Context context = fragment.mAppContext;
        boolean restored;

        // The database: no connection may stay open on the old file while it is replaced.
        File dbFile = context.getDatabasePath("calc.db");
        // Holding the helper's lock makes code that synchronizes on the same helper wait until the
        // new file is in place.
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            CalcDatabaseHelper.closeInstance();
            // Stale WAL and shared-memory files are removed so SQLite does not apply the old
            // journal to the restored file.
            AppUtils.deleteFileIfExists(dbFile.getPath() + "-wal");
            AppUtils.deleteFileIfExists(dbFile.getPath() + "-shm");
            // Only this copy decides the success toast; the preferences and pictures below do not.
            restored = AppUtils.copyFile(restorePath + "/calc.db", dbFile.getPath());
        }

        // The preferences file, read again by the next getSharedPreferences; the premium state and
        // its purchase token stay the app's own (only the purchase check sets them).
        String prefsName = context.getPackageName() + "_preferences";
        String prefsBackup = restorePath + "/" + prefsName + ".xml";
        // A backup without a preferences file leaves the current preferences untouched.
        if (AppUtils.fileExists(prefsBackup)) {
            // Both values are read before the copy, because the copy overwrites them.
            boolean premium = AppUtils.isPremium(context);
            String purchaseToken = AppUtils.getPrefs(context).getString("purchase_token", null);
            String prefsPath = context.getApplicationInfo().dataDir + "/shared_prefs/" + prefsName + ".xml";
            if (AppUtils.copyFile(prefsBackup, prefsPath)) {
                // commit writes synchronously, so the kept values are on disk before the restart.
                context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS).edit()
                        .putBoolean(AppUtils.KEY_PREMIUM, premium)
                        .putString("purchase_token", purchaseToken)
                        .commit();
            }
        }

        // The pictures (D-day covers).
        ArrayList<String> pictures = AppUtils.listFiles(restorePath + "/Pictures");
        String picturesPath = AppUtils.getPicturesPath();
        // Pictures are copied one file at a time into the pictures path.
        for (String picture : pictures) {
            AppUtils.copyFileToDir(picture, picturesPath);
        }

        // The staging folder is removed whether or not the copies succeeded.
        storage.deleteDir("restore");
        Application.sNeedToRestart = true;
        if (restored) {
            Toast.makeText(context, R.string.msg_restore_successfully, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "Restore failed!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCancel() {
        // Cancelling discards the unzipped backup.
        storage.deleteDir("restore");
    }
}
