package com.bellatia.calc.loan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import app.calc.ui.SettingsFragment;

import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.activity.SettingsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Starts the program as a user does, and drives it the way the program itself switches screens. */
public final class AppDriver {
    private AppDriver() {
    }

    /** Application.onCreate, then MainActivity (the launcher) with the screen the package names. */
    public static MainActivity start() {
        // This runs before the activity is built, or the activity would pick up the previous
        // test's static instances, which are tied to a data directory that is gone.
        resetStores();
        // The hints must be marked as seen before setup, because a showing hint keeps posting
        // frames and idle() would never return.
        hintsSeen();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * A returning user: the drawer's and the calculator keypad's drag hints (which loop until
     * touched, so the looper never idles) have been seen.
     */
    public static void hintsSeen() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_menu_drag_drop_hint", false)
                .putBoolean("is_calc_keypad_page_xp", true).commit();
    }

    /**
     * Each test gets a fresh application and data directory, while the app's static database
     * helper, row caches and billing client would carry the last test's ones over: drop them.
     */
    public static void resetStores() {
        for (Class<?> type : new Class<?>[] {app.history.CalcDatabaseHelper.class, app.history.HistoryCache.class,
                app.history.RowCache.class, app.history.DbManager.class, billing.BillingHelper.class}) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                // Only static fields typed as their own class (the single shared instance) are
                // cleared. Other statics keep their values.
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    try {
                        field.setAccessible(true);
                        // The target is null because the field is static. The next access builds a
                        // fresh instance for this test's application.
                        field.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }

    /**
     * Opens a calculator the way a user does: the drawer's Settings entry, the "on launch" choice
     * set to the menu type's name, back to the main screen, which switches its content.
     */
    public static void openThroughSettings(MainActivity main, String menuTypeName) {
        main.findViewById(R.id.settings_menu_layout).performClick();
        idle();
        // Robolectric records the started activity but does not run it, so the test builds
        // SettingsActivity from the recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<SettingsActivity> controller =
                Robolectric.buildActivity(SettingsActivity.class, started.intent).setup();
        idle();
        SettingsActivity settings = controller.get();
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        ListPreference onLaunch = fragment.findPreference("setting_on_launch");
        // The change listener runs first, as on a real pick, and the value is stored only if the
        // listener accepts it.
        if (onLaunch.callChangeListener(menuTypeName)) {
            onLaunch.setValue(menuTypeName);
        }
        settings.finish();
        controller.pause().stop().destroy();
        // The result is read only after finish and teardown, so anything set on the way out is
        // included.
        Intent result = shadowOf(settings).getResultIntent();
        // The result is passed back with the request's own intent, which is how MainActivity
        // matches it to the request.
        shadowOf(main).receiveResult(started.intent, shadowOf(settings).getResultCode(), result);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses keypad keys: digits, '.', '+', '-', '*', '/', '=' (result), 'C' (clear), '<' (delete). */
    public static void keys(View root, String keys) {
        for (char c : keys.toCharArray()) {
            int id;
            switch (c) {
                case '.': id = R.id.calc_dot_button; break;
                case '+': id = R.id.calc_plus_button; break;
                case '-': id = R.id.calc_minus_button; break;
                case '*': id = R.id.calc_multiply_button; break;
                case '/': id = R.id.calc_divide_button; break;
                case '=': id = R.id.calc_result_button; break;
                case 'C': id = R.id.calc_clear_button; break;
                case '<': id = R.id.calc_del_button; break;
                // Digits are looked up by resource name, e.g. '7' → calc_num_7_button. A character
                // outside this list has no such id and no key to press.
                default: id = root.getResources().getIdentifier("calc_num_" + c + "_button", "id",
                        root.getContext().getPackageName());
            }
            root.findViewById(id).performClick();
            // Idling after each key lets every click's posted work finish before the next key.
            idle();
        }
    }

    /** Fails unless the upper view ends, on screen, at or above the lower view's top. */
    public static void assertAbove(View upper, View lower) {
        int[] top = new int[2], bottom = new int[2];
        // Despite its name, bottom first takes the upper view's top and then gains its height. For
        // example, y 100 plus height 50 gives 150.
        upper.getLocationOnScreen(bottom);
        lower.getLocationOnScreen(top);
        bottom[1] += upper.getHeight();
        // Touching edges pass: a bottom of 150 against a top of 150 is accepted.
        if (bottom[1] > top[1]) {
            throw new AssertionError(bottom[1] + " > " + top[1]);
        }
    }

    /** The texts of the visible text views and fields under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // INVISIBLE and GONE views are both skipped, along with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText extends TextView, so fields are collected too.
        if (view instanceof TextView) {
            // A view without an id is listed as ": text".
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            out.add(id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
