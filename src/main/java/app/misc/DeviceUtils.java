/*
 * Static helpers for display metrics, screen size and orientation, the soft keyboard, the
 * clipboard and a device identifier. Most reach the system through PApplication.instance, so that
 * instance must be set before they are called; getAndroidId and isPortrait use the Context they
 * are given. Density, the large-screen flag and the Android ID are read on first use and kept in
 * static fields without synchronization, so concurrent first calls may each compute the value.
 */
package app.misc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bellatia.libjee.utils.PApplication;

import java.lang.reflect.Field;
import java.util.UUID;

public abstract class DeviceUtils {
    /**
     * Stays null until getAndroidId runs; after that it holds the secure setting or a random
     * fallback for the rest of the process.
     */
    public static String cachedAndroidId;
    /**
     * Zero means "not read yet".
     */
    public static float cachedDensity;
    /**
     * Null means "not read yet"; after the first isTablet call it holds the answer.
     */
    public static Boolean cachedLargeScreen;
    public static final boolean isAndroid12;
    public static final boolean isMarshmallow = Build.VERSION.SDK_INT >= 23;
    public static final boolean isOreo = Build.VERSION.SDK_INT >= 26;
    public static final boolean useClipboardManager = true;
    public static final boolean useNewAds = true;
    public static final boolean useNewBilling = true;
    public static final boolean useNewSync = true;
    public static final boolean useNewUi = true;

    static {
        boolean atLeast31 = Build.VERSION.SDK_INT >= 31;
        isAndroid12 = atLeast31;
    }

    public static float dpToPx(float dp) {
        // Converts dp to pixels as densityDpi / 160 * dp; for example 480 dpi and 2 dp give 3 * 2
        // = 6 px. Each call reads fresh metrics instead of using cachedDensity.
        return ((float) getDisplayMetrics().densityDpi) / 160.0f * dp;
    }

    public static float getDensity() {
        // Because zero is the marker, a density of 0 would be read again on every call.
        if (cachedDensity == 0.0f) {
            cachedDensity = getDisplayMetrics().density;
        }
        return cachedDensity;
    }

    public static String getAndroidId(Context context) {
        if (cachedAndroidId == null) {
            cachedAndroidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (cachedAndroidId == null) {
                // The fallback is not stored anywhere else, so each new process that lacks the
                // setting gets a different ID.
                cachedAndroidId = UUID.randomUUID().toString();
            }
        }
        return cachedAndroidId;
    }

    public static DisplayMetrics getDisplayMetrics() {
        // A new DisplayMetrics is filled on every call from the default display, so callers always
        // see the current values.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) PApplication.instance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static int getStaticIntField(Class<?> clazz, String fieldName) {
        Field field = null;
        try {
            field = clazz.getDeclaredField(fieldName);
            // getInt ignores its argument for a static field; for an instance field the argument
            // is the wrong object and getInt throws, which ends in the -1 path.
            return field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
            // -1 also covers a missing field or an inaccessible one, and cannot be told apart from
            // a field whose value is -1.
            return -1;
        }
    }

    public static float getScreenHeight() {
        return (float) getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidth() {
        return (float) getDisplayMetrics().widthPixels;
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            ((InputMethodManager) PApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isLandscape() {
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        return PApplication.instance.getResources().getConfiguration().orientation == 2;
    }

    public static boolean isTablet() {
        if (cachedLargeScreen == null) {
            // Masks the screen-size bits (15) and treats size 4, SCREENLAYOUT_SIZE_XLARGE, as a
            // tablet; large screens (3) count as not a tablet.
            cachedLargeScreen = Boolean.valueOf((PApplication.instance.getResources().getConfiguration().screenLayout & 15) >= 4);
        }
        return cachedLargeScreen.booleanValue();
    }

    public static boolean isPortrait(Context context) {
        // 1 is Configuration.ORIENTATION_PORTRAIT; an undefined orientation returns false here and
        // in isLandscape.
        return context.getResources().getConfiguration().orientation == 1;
    }

    public static void copyToClipboard(String text) {
        if (useClipboardManager) {
            android.content.ClipboardManager cm = (android.content.ClipboardManager) PApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaces the primary clip with a plain-text clip labelled "label".
            cm.setPrimaryClip(ClipData.newPlainText("label", text));
        } else {
            android.text.ClipboardManager cm = (android.text.ClipboardManager) PApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(text);
        }
    }

    public static void showKeyboard(EditText editText) {
        if (editText != null) {
            ((InputMethodManager) PApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 1);
        }
    }
}
