package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import android.preference.PreferenceManager;

import com.bellatia.libjee.utils.PApplication;

/**
 * Reading and writing the app's shared preferences (the default preferences file, the one the
 * settings screen writes). The {@code mode} argument is the file mode, always 0 (private).
 */
public final class PrefUtils {

    /** Save each result to the history when "=" is pressed. */
    public static final String KEY_AUTO_SAVE_HISTORY = "setting_auto_save_history_onoff";

    private PrefUtils() {
    }

    /**
     * A null context falls back to PApplication.instance. The file is the one PreferenceManager
     * names as default, so this helper and the settings screen see the same values.
     */
    public static SharedPreferences getPrefs(Context context, int mode) {
        if (context == null) {
            context = PApplication.instance;
        }
        return context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), mode);
    }

    /**
     * Each call gives a new editor; nothing is stored until apply or commit.
     */
    public static SharedPreferences.Editor getEditor(Context context, int mode) {
        return getPrefs(context, mode).edit();
    }

    /**
     * A key stored with another type throws ClassCastException, which yields defValue instead.
     */
    public static boolean getBoolean(Context context, int mode, String key, boolean defValue) {
        try {
            return getPrefs(context, mode).getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putBoolean(Context context, int mode, String key, boolean value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        getEditor(context, mode).putBoolean(key, value).apply();
    }

    /** Whether a calculation confirmed with "=" is also saved to the history (default on). */
    public static boolean getCalcOption(Context context) {
        // Default true: auto-save stays on until the user turns it off.
        return getBoolean(context, 0, KEY_AUTO_SAVE_HISTORY, true);
    }

    /** The hex calculator's focused field, by its base (2, 8, 10 or 16). */
    public static void saveBaseNumber(Context context, int base) {
        // The value stored is the base itself (2, 8, 10 or 16), not a list index.
        getEditor(context, 0).putInt("last_hex_focus_edit", base).apply();
    }

    /** The VAT calculator's last inputs; see AppUtils.saveLastVatInput. */
    public static void saveVatValues(Context context, String rate, String grossAmount, String netAmount,
                                     String vatAmount, int unitType, int roundType) {
        util.AppUtils.saveLastVatInput(context, rate, grossAmount, netAmount, vatAmount, unitType, roundType);
    }

    /**
     * The discount calculator's last inputs (read back by DiscountFragment). A calc type of 0 or a
     * null value leaves that preference as it is; the calc type is stored by name.
     */
    public static void saveValues(Context context, int calcType, String principal, String taxRate,
                                  String discount, String discountUnit, String extra, String extraUnit,
                                  String minusAmount, String finalAmount, String extra2, String extra2Unit,
                                  String extra3, String extra3Unit) {
        SharedPreferences.Editor editor = getEditor(context, 0);
        // 0 means no calc type, so the stored name is kept.
        if (calcType != 0) {
            editor.putString("last_discount_calc_type", app.loan.util.LoanEnums.discountCalcTypeName(calcType));
        }
        // keys and values are parallel: the n-th key takes the n-th value, so both lists must
        // change together.
        String[] keys = {"last_discount_principal", "last_discount_tax_rate", "last_discount_rate",
                "last_discount_unit", "last_discount_extra_rate", "last_discount_extra_unit",
                "last_discount_minus_amount", "last_discount_final_amount", "last_discount_extra_rate_2",
                "last_discount_extra_unit_2", "last_discount_extra_rate_3", "last_discount_extra_unit_3"};
        String[] values = {principal, taxRate, discount, discountUnit, extra, extraUnit, minusAmount,
                finalAmount, extra2, extra2Unit, extra3, extra3Unit};
        for (int i = 0; i < keys.length; i++) {
            if (values[i] != null) {
                editor.putString(keys[i], values[i]);
            }
        }
        // A single apply writes all the fields together.
        editor.apply();
    }

    public static int getTintColor(Context context) {
        return util.AppUtils.getThemeColor(context);
    }

    public static int getBackgroundColor(Context context) {
        return util.AppUtils.getBackgroundColor(context);
    }

    public static String[] getCurrencyFormat(Context context) {
        return util.AppUtils.getCurrencyAffixes(context);
    }
}
