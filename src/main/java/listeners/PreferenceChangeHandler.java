/*
 * Handles two settings entries in one class, with kind choosing which one applies. Kind 9 answers
 * clicks and kind 10 answers value changes, and each callback returns false at once for the other
 * kind. The sound constructor fills soundEntries and soundPreference, while the language
 * constructor fills languageCodes and languageNames, so each kind reads only the fields its own
 * constructor set. Kind 9 opens a single-choice dialog whose picks preview a sound and whose OK
 * saves the chosen index. Kind 10 saves the new code, updates the list and fragment.mLanguage,
 * applies the saved locale and recreates the activity.
 */
package listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.bellatia.calc.loan.utils.Application;

import java.util.Locale;

import app.calc.ui.SettingsFragment;
import util.AppUtils;
import util.CommonUtils;

/**
 * Settings listeners by kind. 9: the touch sound entry; a click lists the sounds, each choice
 * plays it as a preview, OK stores its index. 10: the language list; a new language is saved and
 * applied, and the screens restart in it.
 */
public final class PreferenceChangeHandler implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    /**
     * 9 selects the sound dialog and 10 the language list; any other value makes both callbacks do
     * nothing.
     */
    public final int kind;
    public final SettingsFragment fragment;
    // kind 9: the sound names and the touch sound preference
    public String[] soundEntries;
    public Preference soundPreference;
    // kind 10: the language codes and their names
    public CharSequence[] languageCodes;
    public String[] languageNames;

    public PreferenceChangeHandler(SettingsFragment fragment, String[] soundEntries, Preference soundPreference, int kind) {
        this.fragment = fragment;
        this.soundEntries = soundEntries;
        this.soundPreference = soundPreference;
        this.kind = kind;
    }

    public PreferenceChangeHandler(SettingsFragment fragment, CharSequence[] languageCodes, String[] languageNames, int kind) {
        this.fragment = fragment;
        this.languageCodes = languageCodes;
        this.languageNames = languageNames;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (kind != 9) {
            return false;
        }
        final Context context = fragment.getActivity();
        final Context appContext = context.getApplicationContext();
        // A one-element array lets the dialog lambdas update the current choice after this method
        // has returned.
        final int[] choice = {AppUtils.getKeypadSoundType(appContext)};
        // A stored index outside the list, for example 7 with 5 sounds, falls back to 0. This
        // keeps both the preselection and the index used by OK valid.
        if (choice[0] < 0 || choice[0] >= soundEntries.length) {
            choice[0] = 0;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(preference.getTitle())
                .setSingleChoiceItems(soundEntries, choice[0], (d, which) -> {
                    choice[0] = which;
                    // Preview: the sound plays as soon as it is loaded.
                    AppUtils.loadSound(appContext, which, (pool, sampleId, status) -> {
                        if (status == 0) {
                            pool.play(sampleId, 1f, 1f, 0, 0, 1f);
                        }
                    });
                })
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
                    // The index is stored as a string, so choice 2 becomes "2".
                    editor.putString("setting_keypad_touch_sound_select_new", String.valueOf(choice[0]));
                    editor.apply();
                    soundPreference.setSummary(soundEntries[choice[0]]);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        CommonUtils.sDialog = dialog;
        dialog.show();
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (kind != 10) {
            return false;
        }
        String code = String.valueOf(newValue);
        // Picking the language already in use writes and restarts nothing.
        if (code.equals(fragment.mLanguage)) {
            return false;
        }
        ListPreference listPreference = (ListPreference) preference;
        // If the code is not among languageCodes, the index stays 0 and the first name becomes the
        // summary.
        int index = 0;
        for (int i = 0; i < languageCodes.length; i++) {
            if (code.equals(languageCodes[i].toString())) {
                index = i;
                break;
            }
        }
        Context appContext = fragment.mAppContext;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
        editor.putString("settings_language", code);
        editor.apply();
        // The value is set by hand because the method returns false, which tells the preference
        // not to store newValue itself.
        listPreference.setValue(code);
        listPreference.setSummary(languageNames[index]);
        fragment.mLanguage = code;

        // The new language is applied to the process and both screens start again in it.
        Locale locale = AppUtils.getSavedLocale(appContext);
        // When no saved locale is found, the configuration is left unchanged, but the restart
        // below still happens.
        if (locale != null) {
            AppUtils.locale = locale;
            Locale.setDefault(locale);
            Resources resources = appContext.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            // Only the application context's resources are updated, so later lookups through them
            // use the new locale.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        Application.sNeedToRestart = true;
        // A detached fragment skips the recreation, yet the restart flag above is already set.
        if (fragment.getActivity() != null) {
            fragment.getActivity().recreate();
        }
        // Returning false keeps the ListPreference from repeating the write done above.
        return false;
    }
}
