package currency;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.bellatia.libjee.utils.PApplication;

import util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Exchange rates and the exchange screen's settings. The rates are USD-based (USD = 1) and are
 * filled from the cached USD.json by ExchangeFragment.loadRatesFromJson.
 */
public final class CurrencyUtils {

    /**
     * rates is null until the JSON has been loaded, and getRate gives 0 meanwhile.
     */
    public static Map<String, Double> rates;
    public static String lastUpdateDate = "";

    private static final String KEY_FAVORITES = "favorite_currency_string_list";
    private static final String KEY_NUM_OF_DECIMALS = "exchange_num_of_decimals";
    private static final String KEY_SORT_MODE = "exchange_sort_mode";

    private CurrencyUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to the application instance, which is itself null before
        // PApplication.onCreate.
        if (context == null) {
            context = PApplication.instance;
        }
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The USD-based rate of a code, 0 when it is unknown. */
    public static double getRate(String code) {
        if (rates == null || code == null) {
            return 0;
        }
        Double rate = rates.get(code);
        // A missing code gives 0, so any caller dividing by a rate has to test for 0 first.
        return rate == null ? 0 : rate;
    }

    /** Decimals shown in the exchange results (0 to 9). */
    public static int getNumOfDecimals(Context context) {
        // The default is 2 when unset. setNumOfDecimals stores any int without limiting it to
        // 0..9.
        return prefs(context).getInt(KEY_NUM_OF_DECIMALS, 2);
    }

    public static void setNumOfDecimals(Context context, int decimals) {
        prefs(context).edit().putInt(KEY_NUM_OF_DECIMALS, decimals).apply();
    }

    /** 0 sorts the currency list by name, 1 by code. */
    public static int getSortMode(Context context) {
        return prefs(context).getInt(KEY_SORT_MODE, 0);
    }

    public static void setSortMode(Context context, int mode) {
        prefs(context).edit().putInt(KEY_SORT_MODE, mode).apply();
    }

    /** The favourite codes in the order they were added (comma separated in the preference). */
    public static ArrayList<String> getFavoriteCodes(Context context) {
        ArrayList<String> codes = new ArrayList<>();
        String list = prefs(context).getString(KEY_FAVORITES, "");
        // "USD,,EUR,USD" reads as [USD, EUR]: empty parts are skipped and later duplicates
        // dropped. An empty preference gives an empty list.
        for (String code : list.split(",")) {
            if (code.length() > 0 && !codes.contains(code)) {
                codes.add(code);
            }
        }
        return codes;
    }

    private static void saveFavoriteCodes(Context context, ArrayList<String> codes) {
        // An empty list is saved as "", which reads back as no favourites.
        prefs(context).edit().putString(KEY_FAVORITES, String.join(",", codes)).apply();
    }

    /** Adds a code at the end of the favourites; a code already there is moved to the end. */
    public static void addFavoriteCurrency(Context context, String code) {
        if (code == null || code.length() == 0) {
            return;
        }
        ArrayList<String> codes = getFavoriteCodes(context);
        // Removing first moves a code that is already there to the end instead of listing it
        // twice.
        codes.remove(code);
        codes.add(code);
        saveFavoriteCodes(context, codes);
    }

    public static void removeFavoriteCurrency(Context context, String code) {
        ArrayList<String> codes = getFavoriteCodes(context);
        // The preference is written only if something was removed, so an absent or null code
        // changes nothing.
        if (codes.remove(code)) {
            saveFavoriteCodes(context, codes);
        }
    }

    /**
     * Remembers the exchange screen's codes and amounts ("last_exchange_*"); a null argument
     * leaves that value as stored.
     */
    public static void saveExchangeState(Context context, String fromCode, String fromAmount,
                                         String toCode, String toAmount) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (fromCode != null) {
            editor.putString("last_exchange_from_code", fromCode);
        }
        if (fromAmount != null) {
            editor.putString("last_exchange_from_amount", fromAmount);
        }
        if (toCode != null) {
            editor.putString("last_exchange_to_code", toCode);
        }
        if (toAmount != null) {
            editor.putString("last_exchange_to_amount", toAmount);
        }
        // apply writes in the background, and the in-memory values change at once.
        editor.apply();
    }

    /** The flag drawable of a code ("flag_usd"), or -1 when there is none. */
    public static int getFlagIcon(String code) {
        Context context = PApplication.instance;
        if (context == null || code == null) {
            return -1;
        }
        // Locale.US keeps "USD" as "flag_usd" even under locales with other case rules for I.
        int resId = context.getResources().getIdentifier("flag_" + code.toLowerCase(Locale.US),
                "drawable", context.getPackageName());
        // getIdentifier gives 0 for a missing drawable, which is mapped to -1.
        return resId == 0 ? -1 : resId;
    }

    public static String readFile(String path) {
        return util.AppUtils.readFile(path);
    }

    /**
     * The value rounded to scale decimals, without trailing zeros: it becomes the field's
     * expression, which has to match the stripped text the field shows, so typing goes on from it.
     */
    public static String toDecimalString(double value, int scale) {
        String text = util.AppUtils.formatDecimal(value, scale);
        // BigDecimal cannot parse NaN or Infinity text, so that text is returned unchanged.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return text;
        }
        // stripTrailingZeros alone turns 100.00 into 1E+2, and toPlainString writes it back as
        // "100". 1.50 becomes "1.5".
        return new java.math.BigDecimal(text).stripTrailingZeros().toPlainString();
    }

    public static String formatNumberString(String text) {
        return util.AppUtils.formatNumber(text);
    }

    public static String formatDecimal(double value, int decimals, boolean stripZeros) {
        return util.AppUtils.formatNumber(value, decimals, stripZeros);
    }

    public static boolean isExpression(String text) {
        return util.AppUtils.hasOperator(text);
    }

    /** The last amounts are restored when "keep last input" is on. */
    public static boolean shouldRestoreAmounts(Context context) {
        return AppUtils.isRememberLastInput(context);
    }
}
