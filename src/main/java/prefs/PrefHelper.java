package prefs;

import android.content.Context;

/** Boolean preference reads (PrefUtils does the work). */
public final class PrefHelper {

    private PrefHelper() {
    }

    /**
     * Returns defValue when the key is missing or holds another type.
     */
    public static boolean getBoolean(Context context, int mode, String key, boolean defValue) {
        return PrefUtils.getBoolean(context, mode, key, defValue);
    }
}
