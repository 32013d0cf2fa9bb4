/*
 * Holds the app-wide decimal and grouping separator characters, which start as a period and a
 * comma and are replaced from AppUtils.locale when updateSeparators runs, and maps a font type to
 * a font asset path.
 */
package app.common;

import app.misc.DeviceUtils;

import util.AppUtils;
import util.CommonUtils;

import java.text.DecimalFormatSymbols;

public abstract class CalcConstants extends AppUtils {
    public static char decimalSeparator;
    public static char groupingSeparator;

    static {
        decimalSeparator = '.';
        groupingSeparator = ',';
        DeviceUtils.dpToPx(1.0f);
        DeviceUtils.dpToPx(2.0f);
        DeviceUtils.dpToPx(3.0f);
        DeviceUtils.dpToPx(4.0f);
    }

    /**
     * Type 0 selects the light font asset; any other value, negative ones included, selects the
     * regular one.
     */
    public static String getFontAssetPath(int type) {
        return type == 0 ? "fonts/Roboto-Light.ttf" : "fonts/Roboto-Regular.ttf";
    }

    /**
     * The separators keep their old values until this runs again after the locale changes; a
     * German locale, for example, gives ',' as the decimal and '.' as the grouping separator.
     */
    public static void updateSeparators() {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(AppUtils.locale);
        decimalSeparator = decimalFormatSymbols.getDecimalSeparator();
        groupingSeparator = decimalFormatSymbols.getGroupingSeparator();
        CommonUtils.logDebug(String.format("updateSeparators, [LocaleUtils.getLocale()] decimal[%c] grouping[%c]", Character.valueOf(decimalSeparator), Character.valueOf(groupingSeparator)), "Constants");
    }
}
