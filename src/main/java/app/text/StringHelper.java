package app.text;

import android.app.Activity;

/** String resource appends. */
public final class StringHelper {

    private StringHelper() {
    }

    /** Appends the string resource to {@code sb} and returns the whole text. */
    public static String appendString(Activity activity, int resId, StringBuilder sb) {
        // Appends to sb itself, so the caller's builder keeps the added text.
        return sb.append(activity.getString(resId)).toString();
    }
}
