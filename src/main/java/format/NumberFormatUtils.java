package format;

import util.AppUtils;

/** Separators of the app locale (AppUtils does the work). */
public final class NumberFormatUtils {

    private NumberFormatUtils() {
    }

    /**
     * Forwards to AppUtils; the result follows the locale AppUtils uses.
     */
    public static String getDecimalSeparator() {
        return AppUtils.getDecimalSeparator();
    }
}
