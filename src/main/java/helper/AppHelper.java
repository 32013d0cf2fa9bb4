package helper;

import android.content.Context;

import prefs.PrefUtils;

/**
 * String building for the loan screen's messages and share text, and its keypad-state flag.
 */
public final class AppHelper {

    private AppHelper() {
    }

    /** A builder holding the text followed by the part, for further appends. */
    public static StringBuilder builderOf(String text, String part) {
        return new StringBuilder().append(text).append(part);
    }

    /**
     * Plain concatenation; a null part appears as the text "null".
     */
    public static String concatAll(String first, String second, String third, String fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }

    public static String concatParts(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static String concatWith(String first, String second, String third, String fourth) {
        // Gives the same result as concatParts.
        return first + second + third + fourth;
    }

    /** Appends the value and the suffix to the builder and returns its whole text. */
    public static String appendToString(StringBuilder sb, String value, String suffix) {
        // The builder is changed in place, so later appends continue after suffix.
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static void putBoolean(Context context, int mode, String key, boolean value) {
        // mode is handed to PrefUtils unchanged.
        PrefUtils.putBoolean(context, mode, key, value);
    }
}
