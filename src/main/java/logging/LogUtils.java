/*
 * Forwards the widget's debug and error logging, and its int-array formatting, to AppUtils
 * unchanged.
 */
package logging;

import util.AppUtils;

/** The widget's logging (AppUtils does the work). */
public final class LogUtils {

    private LogUtils() {
    }

    public static void logDebug(String message, String tag) {
        AppUtils.logDebug(message, tag);
    }

    public static void logError(String message, String tag) {
        AppUtils.logError(message, tag);
    }

    /**
     * The text format comes entirely from AppUtils.arrayToString.
     */
    public static String arrayToString(int[] values) {
        return AppUtils.arrayToString(values);
    }
}
