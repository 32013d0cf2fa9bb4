package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The preferences editor (PrefUtils does the work). */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    /**
     * Each call returns a new editor; its changes land only on apply or commit.
     */
    public static SharedPreferences.Editor getEditor(Context context, int mode) {
        return PrefUtils.getEditor(context, mode);
    }
}
