package common;

import android.content.Context;

import prefs.PrefUtils;

/** Settings of the shopping list. */
public final class ShopPrefs {

    private ShopPrefs() {
    }

    /** Items are edited in the list itself ("show_edit_on_list", default on) rather than on an edit screen. */
    public static boolean isEditOnList(Context context) {
        // An unset preference reads as true, so items are edited in the list until the setting is
        // turned off.
        return PrefUtils.getBoolean(context, 0, "show_edit_on_list", true);
    }
}
