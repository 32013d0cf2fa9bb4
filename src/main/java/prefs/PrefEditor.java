package prefs;

import android.content.Context;

/** Boolean preference writes (PrefUtils does the work). */
public final class PrefEditor {

    private PrefEditor() {
    }

    /**
     * A null context falls back to the application instance (PrefUtils.getPrefs).
     */
    public static void putBoolean(Context context, int mode, String key, boolean value) {
        PrefUtils.putBoolean(context, mode, key, value);
    }
}
