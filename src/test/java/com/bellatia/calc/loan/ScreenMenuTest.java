/*
 * Presses toolbar menu items as the activity receives them and checks what each one does. Sharing
 * and sending start a chooser whose text is read back, archiving adds a history row, copying fills
 * the clipboard, and the history item opens the right drawer. press hands the toolbar's item to
 * onOptionsItemSelected, type focuses a field and feeds keys to the keypad, and nextShared polls
 * for the chooser because the shared text may be built off the main thread. One test also taps the
 * unit-price screen's add row.
 */
package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import app.calc.ui.DiscountHistoryFragment;
import app.calc.ui.LoanFragment;
import app.calc.ui.UnitPriceFragment;

import com.bellatia.calc.loan.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The toolbar's Share, Send, Save to history, Copy and History items, pressed as a user does. */
@RunWith(RobolectricTestRunner.class)
public class ScreenMenuTest {

    /** Presses the item of the toolbar's menu, which the screen must carry. */
    private static void press(MainActivity main, int id) {
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id);
        // The assertion message is the item's resource name, so a screen that lacks the item fails
        // naming it.
        assertNotNull(main.getResources().getResourceEntryName(id), item);
        // Calling the activity's handler directly skips opening the overflow menu; the idle runs
        // what the handler posts.
        main.onOptionsItemSelected(item);
        AppDriver.idle();
    }

    private static void type(MainActivity main, int id, String keys) {
        main.findViewById(id).requestFocus();
        AppDriver.idle();
        AppDriver.keys(main.findViewById(R.id.keypad_view), keys);
    }

    /** The text of the chooser started next (the table is built on a worker thread). */
    private static String nextShared(MainActivity main) throws InterruptedException {
        // Up to 100 rounds of idling and a 50 ms sleep, about five seconds, before failing with
        // "no chooser".
        for (int t = 0; t < 100; t++) {
            AppDriver.idle();
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null) {
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
                // The chooser wraps the real share intent, whose EXTRA_TEXT holds the text.
                return ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no chooser");
    }

    @Test
    public void shareSendsTheResultAndTheLoansSendOffersItsTable() throws Exception {
        MainActivity main = AppDriver.start();
        type(main, R.id.principal_edittext, "1000");
        type(main, R.id.period_edittext, "10");
        type(main, R.id.int_rate_edittext, "12=");
        // level payment 1000 at 1% a month over 10 months: 105.58 a month
        press(main, R.id.menu_share);
        String text = nextShared(main);
        assertTrue(text, text.contains("1,000") && text.contains("105.58"));

        press(main, R.id.menu_send);
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(2, items.getCount());   // as text, as a CSV file
        // The first choice sends the table as text.
        items.performItemClick(items.getChildAt(0), 0, 0);
        String[] table = nextShared(main).split("\n");
        // Eleven lines are a first line plus one row per month; in month 1 the interest is 1 % of
        // 1000 = 10, so of the 105.58 payment 95.58 is principal, leaving 904.42.
        assertEquals(11, table.length);
        assertEquals("1,105.58,95.58,10,904.42", table[1]);
    }

    @Test
    public void saveToHistoryAddsARowThatThePaneLists() {
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "DISCOUNT");
        type(main, R.id.principal_edittext, "200");
        type(main, R.id.discount_edittext, "10=");
        DiscountHistoryFragment pane = (DiscountHistoryFragment) main.mContentFragment.historyFragment;
        assertEquals(1, pane.historyAdapter.getCount());   // "=" saves as the setting says

        // Archiving the same inputs again adds a second row rather than replacing the first, and
        // the pane's list becomes visible.
        press(main, R.id.menu_archive);
        assertEquals(2, pane.historyAdapter.getCount());
        assertEquals(View.VISIBLE, pane.historyListView.getVisibility());
    }

    @Test
    public void copyPutsTheResultOnTheClipboard() {
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "PERCENT");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        press(main, R.id.menu_copy_to_clipboard);   // no result yet: nothing is copied
        assertFalse(clipboard.hasPrimaryClip());
        type(main, R.id.a_value_edittext, "15");
        type(main, R.id.b_value_edittext, "200=");
        press(main, R.id.menu_copy_to_clipboard);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text starts with the result view's text and may carry more after it.
        assertTrue(copied, copied.startsWith(((TextView) main.findViewById(R.id.result_value_textview)).getText().toString()));
    }

    @Test
    public void historyOpensThePaneOfAScreenWithItsOwnMenu() {
        // The shopping list's pane is locked against the edge swipe; the menu opens it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_shopping_list_drag_drop_hint", false).commit();
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "SHOPPING");
        // The drawer starts closed, and the edge swipe is locked, so only the menu item can open
        // it here.
        assertFalse(main.isRightDrawerOpen());
        press(main, R.id.menu_view_history);
        View decor = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // The drawer opens by animation: ten steps of 100 ms of main-looper time, each followed by
        // a draw of the whole window, let it reach the open state.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.draw(canvas);
        }
        assertTrue(main.isRightDrawerOpen());
    }

    @Test
    public void thePlusRowAddsARow() {
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "UNITPRICE");
        UnitPriceFragment fragment = (UnitPriceFragment) main.mContentFragment;
        // The unit-price list starts with one row; the add row makes it two.
        main.findViewById(R.id.add_new_layout).performClick();
        AppDriver.idle();
        assertEquals(2, fragment.adapter.getItemCount());
    }
}
