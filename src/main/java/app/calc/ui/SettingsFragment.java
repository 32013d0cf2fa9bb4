/*
 * Builds the settings screen from a preference resource, wires each entry to a listener, and runs
 * backup and restore through the system document pickers. Clicks on the version, backup and
 * restore entries come back to onPreferenceClick, which launches an activity with a request code.
 * onActivityResult then branches on that code. Backup stages the database, the default shared
 * preferences file and any pictures in a scratch folder, zips it into the chosen document, deletes
 * the folder and reads the document back. Restore unzips into another folder, checks calc.db for a
 * CalcHistory table, then asks the user to confirm.
 */
package app.calc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.DevSupportActivity;
import com.bellatia.calc.loan.utils.Application;

import callbacks.RestoreCallback;
import listeners.PreferenceChangeHandler;
import app.misc.DateTime;
import app.util.DataDir;
import util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

// Setting fragment.
public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

    public static final int INITIAL_STATE = 0;

    /**
     * Both set at the start of onCreatePreferences and null before it; mAppContext is the
     * application context, used for preference reads and summaries.
     */
    public FragmentActivity mActivity;
    public Context mAppContext;
    public String mLanguage;
    public Preference mCurrencyPref;
    /**
     * The currency symbol pair fetched for the summary sample, kept only when the currency
     * preference exists in the layout.
     */
    public String[] mCurrencyNames;
    /**
     * Parsed from the font list's stored value when the screen is built; later font changes are
     * not written back here.
     */
    public int mFontIndex;

    /**
     * Counts taps on the version entry for this fragment instance only, so a recreated fragment
     * starts again from zero.
     */
    public int mDevTapCount = 0;

    public SettingsFragment() {
        new Handler();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Only the version, backup and restore entries register this fragment as their click
        // listener; every other entry has its own listener object. The method returns false in
        // every case.
        switch (preference.getKey()) {
            case "settings_version":
                mDevTapCount++;
                // Taps one to nine only increment the counter. The tenth resets it to 0 and
                // launches DevSupportActivity, so every further ten taps open it again.
                // onActivityResult has no branch for request code 1014, so its result goes only to
                // the superclass.
                if (mDevTapCount >= 10) {
                    mDevTapCount = 0;
                    Intent devSupportIntent = new Intent(mActivity, DevSupportActivity.class);
                    startActivityForResult(devSupportIntent, 1014);
                }
                break;
            case "settings_backup":
                Intent backupIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                backupIntent.setType("application/octet-stream");
                DateTime dt = new DateTime();
                // The suggested name is "calc_", then Application.appSuffix, then an underscore, a
                // timestamp in the pattern yyyyMMdd_HHmmss, and the extension .mcbak. The user can
                // still change the name in the picker.
                String backupFileName = "calc_" + String.format(Application.appSuffix + "_%s.mcbak",
                        dt.format2("yyyyMMdd_HHmmss"));
                backupIntent.putExtra(Intent.EXTRA_TITLE, backupFileName);
                // If no installed app can handle the create-document intent, the click does
                // nothing and shows no message; the restore branch below behaves the same way.
                if (backupIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    startActivityForResult(backupIntent, 1015);
                }
                break;
            case "settings_restore":
                Intent restoreIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                // The wildcard type opens the picker to all files, and EXTRA_MIME_TYPES then
                // narrows the choice to octet-stream and zip documents.
                restoreIntent.setType("*/*");
                restoreIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"application/octet-stream", "application/zip"});

                if (restoreIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    startActivityForResult(restoreIntent, 1016);
                }
            default:
                break;
        }
        return false;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        mActivity = getActivity();
        mAppContext = mActivity.getApplicationContext();

        // 각 항목별 선택했을 때 기능은 여기서 등록.

        addPreferencesFromResource(R.xml.pref_settings);

        final Preference colorChangePreference = findPreference("settings_change_color");
        colorChangePreference.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 0));

        // 터치 사운드 설정
        final String[] soundEntries = getResources().getStringArray(R.array.settings_touch_sound_array);
        final Preference touchSoundPreference = findPreference("setting_keypad_touch_sound_select_new");
        touchSoundPreference.setOnPreferenceClickListener(new PreferenceChangeHandler(this, soundEntries, touchSoundPreference, 9));
        // Defaults to 0 when no context is available or the stored string is not a number, for
        // example "abc". The result indexes soundEntries directly, so a stored number must lie
        // inside that array.
        int touchSoundIndex = 0;
        if (mAppContext != null) {
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mAppContext);
            String index = mPrefs.getString("setting_keypad_touch_sound_select_new", "0");
            try {
                touchSoundIndex = Integer.parseInt(index);
            } catch (Exception e) {
                touchSoundIndex = 0;
            }
        }
        touchSoundPreference.setSummary(soundEntries[touchSoundIndex]);

        // 글꼴 설정
        final ListPreference fontTypePref = (ListPreference) findPreference("setting_font");
        fontTypePref.setOnPreferenceChangeListener(new SettingsPreferenceListener(this, 1));
        fontTypePref.setSummary(fontTypePref.getEntry());
        // The stored value of the font list must be a numeric string; parseInt throws on anything
        // else.
        mFontIndex = Integer.parseInt(fontTypePref.getValue());

        // 화폐단위 설정
        final Preference currencyPref = findPreference("setting_my_currency");
        mCurrencyPref = currencyPref;
        // Guards against the entry being absent from the preference resource; currencyPref and
        // mCurrencyPref are the same object inside this block.
        if (mCurrencyPref != null) {
            currencyPref.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 2));
            String[] currencyNames = AppUtils.getCurrencySymbols(mAppContext);
            // Show a sample amount as summary.
            currencyPref.setSummary(String.format("%s100%s", currencyNames[0], currencyNames[1]));
            mCurrencyNames = currencyNames;
        }

        // 백업
        final Preference backupPref = findPreference("settings_backup");
        backupPref.setOnPreferenceClickListener(this);

        // 복원
        final Preference restorePref = findPreference("settings_restore");
        restorePref.setOnPreferenceClickListener(this);

        // 프리미엄 버전 확인
        final Preference checkPremiumPref = findPreference("settings_check_premium");
        checkPremiumPref.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 3));

        // 버전 정보
        final Preference versionPref = findPreference("settings_version");
        versionPref.setSummary(AppUtils.getVersionName(mAppContext));
        versionPref.setOnPreferenceClickListener(this);

        // 오픈소스 라이센스
        final Preference openSourceLicensePref = findPreference("settings_open_source_licenses");
        openSourceLicensePref.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 4));

        String[] languageArray = getResources().getStringArray(R.array.languages);
        // Index i here must match index i in languageArray; the loop below and the summary rely on
        // the two arrays being parallel.
        CharSequence[] languageCodeArray = {
                "en",
                "ko",
        };
        ListPreference langPref = (ListPreference) findPreference("settings_language");
        langPref.setEntries(languageArray);
        langPref.setEntryValues(languageCodeArray);
        mLanguage = AppUtils.getLocale(getActivity()).getLanguage();
        // Chinese locales gain the country code, for example "zh_TW". No such code is in
        // languageCodeArray, so the loop finds no match.
        if (mLanguage.equals("zh")) {
            mLanguage += "_" + AppUtils.getLocale(getActivity()).getCountry();
        }
        langPref.setValue(mLanguage);
        // When nothing matches, for example locale "fr", langIndex stays 0 and the summary shows
        // the first language name, although setValue above received the unmatched code.
        int langIndex = 0;
        for (int i = 0; i < languageCodeArray.length; i++) {
            if (mLanguage.equals(languageCodeArray[i])) {
                langIndex = i;
                break;
            }
        }
        langPref.setSummary(languageArray[langIndex]);
        langPref.setOnPreferenceChangeListener(new PreferenceChangeHandler(this, languageCodeArray, languageArray, 10));
    }

    /**
     * Opens the document at uri and reads every file entry of the zip to its end in 30000-byte
     * chunks. This makes ZipInputStream decompress and check each entry, so damaged data surfaces
     * as an IOException. It returns true only when every entry reads through and the stream also
     * closes without error. An input that yields no entries ends the loop at once and counts as
     * valid.
     */
    public static boolean validateBackupFile(Context context, Uri uri) {
        AppUtils.logDebug("validateBackupFile: " + uri, "SettingsFragment");
        try {
            final InputStream inputStream = context.getContentResolver().openInputStream(uri);
            ZipInputStream zis = null;
            boolean isValid = false;
            try {
                byte[] buffer;
                zis = new ZipInputStream(inputStream);
                while (true) {
                    ZipEntry zipEntry = zis.getNextEntry();
                    if (zipEntry == null) {
                        break;
                    }
                    if (zipEntry.isDirectory() == true) {
                        continue;
                    }
                    try {
                        buffer = new byte[30000];
                        while (zis.read(buffer) != -1) {
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The early return still runs the finally block, so the zip stream is
                        // closed before false is returned.
                        return false;
                    }
                }
                isValid = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (IOException ignored) {
                        // A file that cannot be closed cleanly is not trusted.
                        isValid = false;
                    }
                }
            }
            return isValid;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Backup branch: runs only for an OK result that carries a non-null document Uri chosen in
        // the create-document picker.
        if (requestCode == 1015) {
            if (resultCode == Activity.RESULT_OK) {
                if (resultData != null) {
                    final Uri uri = resultData.getData();
                    if (uri != null) {
                        final Context context = getContext();
                        DataDir dataDir = new DataDir(getContext(), 4);
                        boolean backupDir0Created;
                        boolean backupDir1Created;
                        // recreateDir reports whether a fresh staging folder was made. If it
                        // returns false, the rest of the backup is skipped and the user sees no
                        // toast.
                        backupDir0Created = dataDir.recreateDir("backup");
                        String backupDir0 = AppUtils.getDirPath(dataDir.path, "backup");
                        if (backupDir0Created) {
                            AppUtils.copyFileToDir(context.getDatabasePath("calc.db").getPath(), backupDir0);

                            // Backup SharedPreferences
                            String fileName = context.getPackageName() + "_preferences.xml";
                            StringBuilder filePath = new StringBuilder();

                            PackageManager packageManager = context.getPackageManager();
                            String packageName = context.getPackageName();
                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = packageManager.getPackageInfo(packageName, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            filePath.append(packageInfo != null ? packageInfo.applicationInfo.dataDir : "");
                            filePath.append("/shared_prefs/");
                            filePath.append(fileName);

                            AppUtils.copyFile(filePath.toString(), backupDir0 + "/" + fileName);

                            // Backup pictures if available.
                            final ArrayList<String> pictureFiles = AppUtils.listFiles(AppUtils.getPicturesPath());
                            // Pictures go into a Pictures subfolder of the staging folder, which
                            // is created only when the pictures directory lists at least one file.
                            if (pictureFiles != null && pictureFiles.size() > 0) {
                                backupDir1Created = dataDir.recreateDir("backup" + "/Pictures");
                                String backupDir1 = backupDir0 + "/Pictures";
                                if (backupDir1Created) {
                                    for (String srcPicture : pictureFiles) {
                                        AppUtils.copyFileToDir(srcPicture, backupDir1);
                                    }
                                }
                            }

                            boolean backupSucceeded = false;
                            // backupSucceeded turns true only when zipDirectory and the closing of
                            // the zip stream both complete. The staging folder is passed as both
                            // of zipDirectory's directory arguments.
                            try {
                                final OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                                File srcDir = new File(backupDir0);
                                final ZipOutputStream zos = new ZipOutputStream(outputStream);
                                try {
                                    AppUtils.zipDirectory(srcDir, srcDir, zos);
                                    zos.close();
                                    backupSucceeded = true;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                                // The staging folder is deleted whether or not zipping worked.
                                // This line is reached only if opening and closing the output
                                // stream raise no IOException; otherwise the catch below skips it
                                // and no toast appears.
                                dataDir.deleteDir("backup");

                                boolean isBackupSuccess = false;
                                // Reads the freshly written document back. Success is reported
                                // only when both the write and this read-back pass.
                                isBackupSuccess = validateBackupFile(context, uri);
                                AppUtils.logDebug("backupStep2, is valid? " + isBackupSuccess, "SettingsFragment");
                                if (backupSucceeded && isBackupSuccess == true) {
                                    Toast.makeText(getContext(), R.string.msg_backup_successfully, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getContext(), "Backup failed!", Toast.LENGTH_LONG).show();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 1016) { // restore
            // Restore branch: runs only for an OK result with a non-null Uri from the
            // open-document picker.
            if (resultCode == Activity.RESULT_OK) {
                if (resultData != null) {
                    final Uri uri = resultData.getData();
                    if (uri != null) {
                        final Context context = getContext();
                        DataDir dataDir = new DataDir(getContext(), 4);
                        boolean filesCopied;
                        // filesCopied first holds whether the restore folder was recreated, then
                        // is reused for the result of unzipping.
                        filesCopied = dataDir.recreateDir("restore");
                        String destPath = AppUtils.getDirPath(dataDir.path, "restore");
                        if (filesCopied) {
                            try {
                                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                                filesCopied = AppUtils.unzip(inputStream, destPath);
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                // A document that does not unzip is reported with the same "not my
                                // database" message as a zip lacking the expected database.
                                if (filesCopied == false) {
                                    AppUtils.showMessageDialog(context, getString(R.string.settings_restore),
                                            getString(R.string.settings_restore_not_my_db),
                                            getString(android.R.string.ok), false);
                                } else {
                                    String backupDir1 = AppUtils.getDirPath(dataDir.path, "/restore");
                                    // If the extracted folder cannot be resolved or is not a
                                    // directory, nothing is shown to the user.
                                    if (backupDir1 != null && new File(backupDir1).isDirectory()) {
                                        boolean isMyDb = false;
                                        String dbPath = backupDir1 + "/calc.db";
                                        if (AppUtils.fileExists(dbPath)) {
                                            // Opens the extracted database read-only and asks
                                            // sqlite_master for a table named CalcHistory. A count
                                            // above zero is the only check that the file belongs
                                            // to this app.
                                            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
                                            Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name='CalcHistory'", null);
                                            if (cursor != null) {
                                                isMyDb = cursor.getCount() > 0;
                                                cursor.close();
                                            }
                                            if (isMyDb == true) {
                                                // Ask questions with the file name.
                                                Cursor c = context.getContentResolver().query(uri, null, null, null, null, null);
                                                if (c != null) {
                                                    try {
                                                        if (c.moveToFirst()) {
                                                            String displayName = c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                                                            String message = getString(R.string.settings_restore_ask);
                                                            String title = getString(R.string.settings_restore);
                                                            String negative = getString(android.R.string.cancel);
                                                            // The callback carries this fragment, the DataDir,
                                                            // the extracted folder path and the file name. This
                                                            // method copies nothing into the app's data itself;
                                                            // it only shows the confirmation.
                                                            RestoreCallback callback = new RestoreCallback();
                                                            callback.fragment = this;
                                                            callback.storage = dataDir;
                                                            callback.restorePath = backupDir1;
                                                            callback.fileName = displayName;
                                                            AppUtils.showConfirmDialog(context, displayName, message,
                                                                    title, negative, true,
                                                                    callback);
                                                        }
                                                    } catch (Throwable e) {
                                                        // On any throwable the cursor is closed before
                                                        // rethrowing; on the normal path it is closed by the
                                                        // check just below.
                                                        c.close();
                                                        throw e;
                                                    }
                                                }

                                                if (c != null) {
                                                    c.close();
                                                }
                                            } else {
                                                AppUtils.showMessageDialog(context, getString(R.string.settings_restore),
                                                        getString(R.string.settings_restore_not_my_db),
                                                        getString(android.R.string.ok), false);
                                            }
                                        } else {
                                            AppUtils.showMessageDialog(context, getString(R.string.settings_restore),
                                                    getString(R.string.settings_restore_not_my_db),
                                                    getString(android.R.string.ok), false);
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // Runs for every request code, including 1014, which has no branch of its own above.
        super.onActivityResult(requestCode, resultCode, resultData);
    }
}
