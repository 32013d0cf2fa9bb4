/*
 * One listener object serves each preference, and mode chooses what a click does. Mode 0 opens the
 * color sheet seeded with the saved tint and background, mode 2 opens the currency affix dialog,
 * mode 3 starts CheckPremiumActivity, and any other mode, including 1, shows the licenses page in
 * a WebView dialog. The change callback serves a font list: it stores and summarizes the choice
 * and sets Application.isFlagF when the index differs from the owner's mFontIndex.
 */
package app.calc.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.CheckPremiumActivity;
import com.bellatia.calc.loan.ui.activity.SettingsActivity;
import com.bellatia.calc.loan.ui.view.CurrencyFormatView;
import com.bellatia.calc.loan.utils.Application;

import app.adapter.BridgeAdapter;
import app.calc.sheet.ColorChangeBottomSheet;
import util.AppUtils;
import prefs.PrefUtils;

public final class SettingsPreferenceListener implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    // The listener's mode.
    public final int mode;
    public final SettingsFragment owner;

    public SettingsPreferenceListener(SettingsFragment fragment, int mode) {
        this.mode = mode;
        owner = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (mode) {
            case 0: {    // colorsetting
                SettingsActivity activity = ((SettingsActivity) owner.getActivity());
                ColorChangeBottomSheet sheet = new ColorChangeBottomSheet();
                sheet.listener = new BridgeAdapter((Object) activity, 22);
                // The saved and working pairs of the sheet both start from the stored colors, so
                // they are equal when the sheet opens.
                int tintColor = PrefUtils.getTintColor(activity.getApplicationContext());
                int backgroundColor = PrefUtils.getBackgroundColor(activity.getApplicationContext());
                sheet.savedTintColor = tintColor;
                sheet.tintColor = tintColor;
                sheet.savedBackgroundColor = backgroundColor;
                sheet.backgroundColor = backgroundColor;
                float[] hsv = new float[3];
                // colorToHSV gives a hue from 0 to 360 that is truncated to an int: pure red gives
                // 0 and pure blue gives 240.
                Color.colorToHSV(tintColor, hsv);
                sheet.hue = (int) hsv[0];
                // Keeps the low eight bits of the background color, its blue channel, which lies
                // in 0 to 255. For gray 0xFF808080 this gives 128.
                sheet.brightness = sheet.backgroundColor & 0xff;
                sheet.show(activity.getSupportFragmentManager(), "colorChangeBottomSheet");
                break;
            }

            case 2: {    // currencyFormat
                CurrencyFormatView currFormatView = new CurrencyFormatView(owner.getActivity());
                // Elements 0 and 1 of the affix array are passed as the two parts of the format.
                // Pressing OK is handled by FragmentKeyListener mode 16.
                String[] curFormatStrArray = AppUtils.getCurrencyAffixes(owner.mAppContext);
                currFormatView.setCurrencyFormat(curFormatStrArray[0], curFormatStrArray[1]);
                Context activity = owner.getActivity();
                AppUtils.showViewDialog(activity, activity.getText(R.string.settings_my_currency),
                        currFormatView, activity.getText(android.R.string.ok), activity.getText(android.R.string.cancel),
                        new FragmentKeyListener(owner, 16));
                break;
            }

            case 3: {
                Intent intent = new Intent(owner.getActivity(), CheckPremiumActivity.class);
                owner.startActivity(intent);
                break;
            }

            default:    // open source licenses
                try {
                    WebView webView = new WebView(owner.getActivity());
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    webView.setLayoutParams(params);
                    // The page's address is a setting; its default is the string resource.
                    webView.loadUrl(PreferenceManager.getDefaultSharedPreferences(owner.mAppContext)
                            .getString("open_source_licenses_url", owner.getString(R.string.open_source_licenses_url)));

                    AppUtils.showViewDialog(owner.getActivity(), owner.getString(R.string.open_source_licenses), webView,
                            owner.getString(android.R.string.ok), null, null);
                } catch (Exception e) {
                    AppUtils.reportError("open_source_licenses click occurs exception: " + e.getMessage(), "SettingsFragment");
                }
                break;
        }

        // Returning false tells the preference that the click was not fully handled, so its
        // default click handling still runs.
        return false;
    }

    @Override   // font
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The value is applied by hand through setValue, which persists it. Returning false at the
        // end then stops the framework from storing it a second time.
        ListPreference listPreference = (ListPreference) preference;
        listPreference.setValue((String) newValue);
        listPreference.setSummary(listPreference.getEntry());

        // The new value must be a decimal integer string, otherwise parseInt throws
        // NumberFormatException.
        int index = Integer.parseInt((String) newValue);
        if (index != owner.mFontIndex) {
            Application.isFlagF = true;
        }

        return false;
    }
}
