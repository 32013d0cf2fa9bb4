package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.history.adapter.MenuAdapter;
import app.history.adapter.MenuItemHolder;

import com.bellatia.calc.loan.db.MenuTable$MenuRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.activity.MyIabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main screen's shell: the drawer, the history drawer, the exit popups. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Kept so that settle can reach the current window.
     */
    private static MainActivity shown;

    /**
     * Lets the drawer slide: DrawerLayout moves its drawers in computeScroll, which runs when the
     * window is drawn, so the window is drawn (into a bitmap) while the clock advances.
     */
    private static void settle() {
        View decor = shown.getWindow().getDecorView();
        // The bitmap matches the window's size, so the whole tree is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.draw(canvas);
        }
    }

    private static MainActivity start() {
        shown = AppDriver.start();
        return shown;
    }

    /** Opens the left drawer and returns the menu row of the menu type, laid out. */
    private static RecyclerView.ViewHolder drawerRow(MainActivity main, int menuType) {
        // Opened without animation; the settle still lays the list out.
        main.mDrawerLayout.openDrawer(GravityCompat.START, false);
        settle();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        MenuAdapter adapter = (MenuAdapter) list.getAdapter();
        for (int i = 0; i < adapter.items.size(); i++) {
            if (((MenuTable$MenuRow) adapter.items.get(i)).menuType == menuType) {
                // Adapter positions run one ahead of the items, so item i sits at position i + 1.
                // Scrolling there makes its holder bound.
                list.scrollToPosition(i + 1);
                settle();
                // Null if the row is not laid out after the scroll.
                return list.findViewHolderForAdapterPosition(i + 1);
            }
        }
        // Null when no row has that menu type.
        return null;
    }

    @Test
    public void drawerRowsCloseTheDrawerOrAskToInstallTheSiblingApp() {
        MainActivity main = start();

        // This app's own calculator (LOAN, 6) just closes the drawer.
        MenuItemHolder loan = (MenuItemHolder) drawerRow(main, 6);
        assertEquals("Loan", loan.nameView.getText().toString());
        assertTrue(main.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        loan.container.performClick();
        settle();
        assertFalse(main.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // Another calculator (PERCENT, 4) is a sibling app that is not installed: OK opens its store page.
        MenuItemHolder percent = (MenuItemHolder) drawerRow(main, 4);
        percent.container.performClick();
        settle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Percent", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Accepting the dialog starts the store page for the sibling package.
        Intent market = shadowOf(main).getNextStartedActivity();
        assertTrue(market.getDataString(), market.getDataString().contains("id=com.bellatia.calc.percent"));
        assertFalse(main.isFinishing());

        // The "my apps" row (19): its close button leads a user without premium to the purchase screen.
        RecyclerView.ViewHolder myApps = drawerRow(main, 19);
        myApps.itemView.findViewById(R.id.close_btn).performClick();
        settle();
        Intent purchase = shadowOf(main).getNextStartedActivity();
        assertEquals(MyIabActivity.class.getName(), purchase.getComponent().getClassName());
    }

    @Test
    public void theToolbarHistoryButtonOpensTheRightDrawer() {
        MainActivity main = start();
        assertFalse(main.isRightDrawerOpen());
        shadowOf(main).clickMenuItem(R.id.menu_view_history);
        settle();
        assertTrue(main.isRightDrawerOpen());
        // Back closes it first, without counting toward the exit.
        backPress(main);
        settle();
        assertFalse(main.isRightDrawerOpen());
        assertFalse(main.mBackPressedOnce);
    }

    private static void backPress(MainActivity main) {
        // Back is delivered as a key-up event.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppDriver.idle();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aSecondBackPressShowsTheRateUsPopupOnlyAfter240Minutes() {
        // A user in the third run (the rate-us popup needs more than one run), premium off.
        prefs().edit().putInt("run_count", 2).commit();
        MainActivity main = start();
        long minute = 60_000L;

        // 239 minutes since the last popup round: the second press exits without a popup.
        prefs().edit().putLong("last_finish_action_time", System.currentTimeMillis() - 239 * minute).commit();
        backPress(main);
        // The first press only warns with a toast.
        assertEquals(main.getString(R.string.msg_back_pressed), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        backPress(main);
        // No dialog has been shown in this test, so the latest one is null.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(main.isFinishing());

        // 240 minutes: the rate-us popup shows, the screen stays, and the round's time is written.
        main = start();
        long before = System.currentTimeMillis();
        // Exactly 240 minutes, the least gap that shows the popup.
        prefs().edit().putLong("last_finish_action_time", before - 240 * minute).commit();
        backPress(main);
        backPress(main);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(popup);
        assertEquals(main.getString(R.string.title_rate_us_popup), shadowOf(popup).getTitle().toString());
        assertFalse(main.isFinishing());
        // The round's time is rewritten to now.
        assertTrue(prefs().getLong("last_finish_action_time", 0L) >= before);
    }

    @Test
    public void premiumUsersExitWithoutPopups() {
        // A run count of 5 would qualify for popups; premium alone keeps them away.
        prefs().edit().putInt("run_count", 5).putBoolean("is_premium", true).commit();
        MainActivity main = start();
        backPress(main);
        backPress(main);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(main.isFinishing());
    }
}
