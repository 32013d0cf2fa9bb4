package support;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import prefs.PrefUtils;

/** Context helpers of the main activity's popups. */
public final class ContextUtils {

    private ContextUtils() {
    }

    /** Editor of the default preferences. */
    public static SharedPreferences.Editor getEditor(Context context, int mode) {
        // This is the same editor as PrefUtils.getEditor; changes need apply or commit.
        return PrefUtils.getEditor(context, mode);
    }

    /** {@code text} followed by the string resource. */
    public static String appendString(Activity activity, int resId, String text) {
        // A null text puts "null" before the resource string, as string concatenation does.
        return text + activity.getString(resId);
    }
}
