/*
 * Drives the D-day screen end to end under Robolectric. Each test first clears the static database
 * helper and caches, then opens the screen through the settings path, adds rows with the floating
 * button and edits them in the right-drawer editor. It then checks the stored rows and what the
 * list, the editor's result fields or a banner app widget show. Dates are entered as a user would,
 * by touching a field and confirming its date dialog. Stored values are read back after the row
 * cache is dropped, so they come from the database and not from objects still in memory.
 */
package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.calc.ui.DdayEditFragment;
import app.calc.ui.DdayFragment;
import app.history.CalcDatabaseHelper;
import app.history.HistoryCache;
import app.history.RowCache;

import com.bellatia.calc.loan.db.DdayTable$DdayRow;
import com.bellatia.calc.loan.service.DateChangeReceiver;
import com.bellatia.calc.loan.ui.activity.DdayWidgetSettingsStep2Activity;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.appwidget.DdayBannerAppWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.Calendar;
import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DdayTest {

    /**
     * Returns the current moment shifted by whole days, so the time of day is kept; callers here
     * use only its year, month, day-of-year or formatted date.
     */
    private static Calendar todayPlus(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return c;
    }

    /** Touches a picker field of the editor and confirms its date dialog with the given day. */
    private static void pickDate(View field, Calendar day) {
        // A single ACTION_DOWN at (1,1), with the same down time and event time, is what the field
        // is expected to answer by opening its date dialog; no ACTION_UP follows.
        long t = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppDriver.idle();
        // getLatestDialog gives the most recently shown dialog, which after the touch should be
        // the date dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The DatePicker is found by type anywhere in the dialog's view tree, so no layout id is
        // needed.
        DatePicker picker = find(dialog.getWindow().getDecorView(), DatePicker.class);
        // Calendar.MONTH is zero-based and DatePicker.updateDate takes a zero-based month too, so
        // the fields pass through unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    /**
     * Depth-first, pre-order search: returns the view itself if it matches, else the first match
     * among its children in child order, or null when the tree holds none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static DdayFragment openDday() {
        // a database of this test's own: the helper and caches are static and outlive a test
        CalcDatabaseHelper.instance = null;
        RowCache.ddayCache = null;
        HistoryCache.ddayWidgetInstance = null;
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "DDAY");
        // The cast fails with a ClassCastException if the settings route opened any screen other
        // than D-day.
        return (DdayFragment) main.mContentFragment;
    }

    /**
     * Returns the row with rowId as a newly built cache sees it; the editor's own ddayRow object
     * cannot show whether a change reached storage.
     */
    private static DdayTable$DdayRow storedRow(Context context, int rowId) {
        RowCache.ddayCache = null; // read back from the database
        return RowCache.getDdayCache(context).findDdayRow(rowId);
    }

    @Test
    public void fabAddsADdayThatTheEditorSavesAndTheListCountsDown() {
        DdayFragment dday = openDday();
        MainActivity main = (MainActivity) dday.getActivity();
        Context app = RuntimeEnvironment.getApplication();
        // On the emptied table, one press of the floating button adds exactly one row before any
        // field is edited.
        main.findViewById(R.id.fab).performClick();
        AppDriver.idle();
        assertEquals(1, RowCache.getDdayCache(app).getRows().size());

        // The editor sits in the right drawer and is opened without animation, so its fields can
        // be set right away.
        main.mDrawerLayout.openDrawer(main.mRightDrawer, false);
        AppDriver.idle();
        DdayEditFragment editor = dday.editFragment;
        editor.memoEdit.setText("Trip");
        pickDate(editor.dateEdit, todayPlus(10));
        main.mDrawerLayout.closeDrawer(main.mRightDrawer, false);
        AppDriver.idle();

        DdayTable$DdayRow row = storedRow(app, editor.ddayRow.rowId);
        assertEquals("Trip", row.memo);
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(row.date);
        // Only day-of-year is compared, so the time of day saved with the date does not matter.
        assertEquals(todayPlus(10).get(Calendar.DAY_OF_YEAR), saved.get(Calendar.DAY_OF_YEAR));

        RecyclerView list = dday.recyclerView;
        // With no window attached, the list is measured and laid out by hand to bind its first
        // child; the raw ints act as measure specs with zero mode bits, that is UNSPECIFIED with
        // sizes 1000 and 2000.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        // AppDriver.texts yields entries of the form "id: text", which the contains checks below
        // rely on.
        List<String> texts = AppDriver.texts(list.getChildAt(0));
        assertTrue(texts.toString(), texts.contains("memo_left_textview: Trip"));
        // A date ten days ahead reads D-10: a future date counts down with a minus sign.
        assertTrue(texts.toString(), texts.contains("dday_textview: D-10"));
        assertTrue(texts.toString(), texts.contains("date_textview: "
                + DateFormat.getDateInstance(DateFormat.LONG).format(todayPlus(10).getTime())));
    }

    @Test
    public void editorCountsOffsetsAndDifferencesAndTheBannerWidgetFollows() {
        DdayFragment dday = openDday();
        MainActivity main = (MainActivity) dday.getActivity();
        Context app = RuntimeEnvironment.getApplication();
        main.findViewById(R.id.fab).performClick();
        AppDriver.idle();
        main.mDrawerLayout.openDrawer(main.mRightDrawer, false);
        AppDriver.idle();
        DdayEditFragment editor = dday.editFragment;
        View panel = editor.getView();

        // getInstance keeps the current time of day; only the year, month and day reach the
        // picker.
        Calendar start = Calendar.getInstance();
        start.set(2024, Calendar.JANUARY, 1);
        pickDate(editor.dateEdit, start);
        // the start day is day 1: day 100 is 99 days on; minus 10 days is ten days back
        editor.plusDayEdit.setText("100");
        editor.minusDayEdit.setText("10");
        Calendar day100 = (Calendar) start.clone();
        day100.add(Calendar.DAY_OF_YEAR, 99);
        Calendar minus10 = (Calendar) start.clone();
        minus10.add(Calendar.DAY_OF_YEAR, -10);
        // FULL style includes the weekday, so a one-day error in the editor's count also fails the
        // comparison.
        DateFormat full = DateFormat.getDateInstance(DateFormat.FULL);
        assertEquals(full.format(day100.getTime()),
                ((TextView) panel.findViewById(R.id.plus_day_result_textview)).getText().toString());
        assertEquals(full.format(minus10.getTime()),
                ((TextView) panel.findViewById(R.id.minus_day_result_textview)).getText().toString());
        // the keyboard's digits beyond five are refused
        editor.minusDayEdit.setText("");
        // Appending one char at a time passes each edit through the field's input filters, unlike
        // a single setText; the stored 12345 shows that 67890 were dropped.
        for (char c : "1234567890".toCharArray()) {
            editor.minusDayEdit.getText().append(c);
        }
        assertEquals(12345, storedRow(app, editor.ddayRow.rowId).minusDay);

        Calendar target = Calendar.getInstance();
        target.set(2025, Calendar.MARCH, 15);
        pickDate(editor.targetDateEdit, target);
        // The same two days as picked, in java.time, give the expected counts: 439 days apart,
        // which is 62 weeks and 5 days, and a Period of 1 year, 2 months and 14 days, or 14 total
        // months.
        LocalDate from = LocalDate.of(2024, 1, 1);
        LocalDate to = LocalDate.of(2025, 3, 15);
        long days = ChronoUnit.DAYS.between(from, to);
        Period period = Period.between(from, to);
        // The result has four lines: total days; weeks and days; total months and days; years,
        // months and days. The \D+ patterns fix only the numbers, so the unit words may be in any
        // language.
        String[] lines = ((TextView) panel.findViewById(R.id.target_date_result_textview)).getText().toString().split("\n");
        // The trailing space keeps 439 from matching a longer number such as 4390.
        assertTrue(lines[0], lines[0].startsWith(days + " "));
        assertTrue(lines[1], lines[1].matches((days / 7) + "\\D+" + (days % 7) + "\\D+"));
        assertTrue(lines[2], lines[2].matches(period.toTotalMonths() + "\\D+" + period.getDays() + "\\D+"));
        assertTrue(lines[3], lines[3].matches(period.getYears() + "\\D+" + period.getMonths() + "\\D+"
                + period.getDays() + "\\D+"));

        // counted in weeks (type 1), a past date reads "D+<weeks>W <days>D"
        long t = SystemClock.uptimeMillis();
        // Touching the type field opens a list dialog, and item index 1 is expected to become the
        // stored dayType 1.
        editor.typeEdit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppDriver.idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        AppDriver.idle();
        editor.memoEdit.setText("Since");
        // The start day lies in the past, so the banner shows D+ with integer division into weeks:
        // 439 days would read D+62W 5D.
        long since = ChronoUnit.DAYS.between(from, LocalDate.now());
        String expected = "D+" + since / 7 + "W " + since % 7 + "D";
        assertEquals(1, storedRow(app, editor.ddayRow.rowId).dayType);

        // the banner widget: set up through step 2, then redrawn on a date change
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager widgets = shadowOf(manager);
        // The returned id is passed to step 2 and later used to read back the banner's views.
        int widgetId = widgets.createWidget(DdayBannerAppWidget.class, R.layout.view_appwidget_dday_banner);
        Intent step2 = new Intent(app, DdayWidgetSettingsStep2Activity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                .putExtra("dday_id", editor.ddayRow.rowId);
        // setup takes the activity through create, start, resume and visible, so its preview views
        // can be measured on screen.
        DdayWidgetSettingsStep2Activity settings =
                Robolectric.buildActivity(DdayWidgetSettingsStep2Activity.class, step2).setup().get();
        // Five presses walk the position through its states; the check at i == 2 and the gravity
        // read after the fifth press both depend on the order the button cycles in.
        for (int i = 0; i < 5; i++) {
            settings.findViewById(R.id.position_button).performClick(); // 4 of 7 (right bottom) round to 1, then 2
            AppDriver.idle();
            if (i == 2) { // 7: the preview centres the text in the banner
                // Centred means the memo's gap above, inside the banner, equals the D-day text's
                // gap below, within one pixel of rounding; the > 0 check rules out plain top
                // alignment.
                int[] frame = new int[2], memo = new int[2], day = new int[2];
                settings.findViewById(R.id.banner_view).getLocationOnScreen(frame);
                settings.findViewById(R.id.memo_left_textview).getLocationOnScreen(memo);
                settings.findViewById(R.id.dday_left_textview).getLocationOnScreen(day);
                // The gap below is the banner's bottom edge minus the D-day text's bottom edge,
                // both in screen coordinates.
                int below = frame[1] + settings.findViewById(R.id.banner_view).getHeight()
                        - day[1] - settings.findViewById(R.id.dday_left_textview).getHeight();
                assertTrue(memo[1] - frame[1] + " / " + below, memo[1] - frame[1] > 0 && Math.abs(memo[1] - frame[1] - below) <= 1);
            }
        }
        // After OK, getViewFor gives the view built from what the widget manager last received for
        // this id.
        settings.findViewById(R.id.ok_button).performClick();
        AppDriver.idle();
        View banner = widgets.getViewFor(widgetId);
        // After five presses the expected position is bottom left, set as the gravity of the text
        // container.
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((LinearLayout) banner.findViewById(R.id.text_layout)).getGravity());
        // on a home screen cell of 250 x 110 dp the text stands at the bottom
        android.widget.FrameLayout host = new android.widget.FrameLayout(app);
        host.addView(banner);
        // The sizes are in dp, so they are scaled by density: at density 2 the cell is 500 by 220
        // pixels.
        float dp = app.getResources().getDisplayMetrics().density;
        host.measure(View.MeasureSpec.makeMeasureSpec((int) (250 * dp), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (110 * dp), View.MeasureSpec.EXACTLY));
        host.layout(0, 0, (int) (250 * dp), (int) (110 * dp));
        View day = banner.findViewById(R.id.dday_left_textview);
        android.graphics.Rect onCell = new android.graphics.Rect(0, 0, day.getWidth(), day.getHeight());
        // offsetDescendantRectToMyCoords turns the text's own bounds into host coordinates; a
        // bottom equal to the host height means no gap below the text.
        host.offsetDescendantRectToMyCoords(day, onCell);
        assertEquals(host.getHeight(), onCell.bottom);
        assertEquals("Since", ((TextView) banner.findViewById(R.id.memo_left_textview)).getText().toString());
        assertEquals(expected, ((TextView) banner.findViewById(R.id.dday_left_textview)).getText().toString());

        // The banner is read again only after the date-change broadcast, so the new memo must come
        // from the receiver redrawing with the stored row.
        editor.memoEdit.setText("Renamed");
        // The receiver is called directly with ACTION_DATE_CHANGED instead of through the system
        // broadcast.
        new DateChangeReceiver().onReceive(app, new Intent(Intent.ACTION_DATE_CHANGED));
        AppDriver.idle();
        banner = widgets.getViewFor(widgetId);
        assertEquals("Renamed", ((TextView) banner.findViewById(R.id.memo_left_textview)).getText().toString());
    }

    /**
     * Lays the list out 3000 pixels tall so every row added in a test is bound, then reads each
     * child's memo in on-screen order.
     */
    private static List<String> memos(DdayFragment dday) {
        RecyclerView list = dday.recyclerView;
        list.measure(1000, 3000);
        list.layout(0, 0, 1000, 3000);
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.memo_left_textview)).getText().toString());
        }
        return out;
    }

    @Test
    public void dragReorderIsSavedAndThePopupDeletesARow() {
        DdayFragment dday = openDday();
        MainActivity main = (MainActivity) dday.getActivity();
        Context app = RuntimeEnvironment.getApplication();
        for (String memo : new String[]{"A", "B", "C"}) {
            main.findViewById(R.id.fab).performClick();
            AppDriver.idle();
            dday.editFragment.memoEdit.setText(memo);
        }
        // reloadItems(true) rebuilds the list, which puts newest rows first: added as A, B and C,
        // they show as C, B, A.
        dday.adapter.reloadItems(true);
        assertEquals(List.of("C", "B", "A"), memos(dday));

        // dragging the top row one place down, as ItemTouchHelper reports it
        dday.adapter.onItemMove(0, 1);
        // Dropping the cache before reloading shows that the move was written to storage, not just
        // reordered in the adapter.
        RowCache.ddayCache = null;
        dday.adapter.reloadItems(true);
        assertEquals(List.of("B", "C", "A"), memos(dday));

        // After the move, index 1 is C; deleting it leaves B, A, and the count from a new cache
        // shows the row left the database.
        delete(dday, 1);
        assertEquals(List.of("B", "A"), memos(dday));
        RowCache.ddayCache = null;
        assertEquals(2, RowCache.getDdayCache(app).countRows(app));

        // with a gap left at the bottom (A deleted after D and E came on top), a drag is kept at the next start
        for (String memo : new String[]{"D", "E"}) {
            main.findViewById(R.id.fab).performClick();
            AppDriver.idle();
            dday.editFragment.memoEdit.setText(memo);
        }
        dday.adapter.reloadItems(true);
        assertEquals(List.of("E", "D", "B", "A"), memos(dday));
        // Index 3 is A, the bottom row; the move after it swaps E and D, and the reload from a new
        // cache checks the stored order rather than the adapter's.
        delete(dday, 3);
        dday.adapter.onItemMove(0, 1);
        RowCache.ddayCache = null; // the order stored, as the next start reads it
        dday.adapter.reloadItems(true);
        assertEquals(List.of("D", "E", "B"), memos(dday));
    }

    /** The row's overflow menu, Delete, confirmed. */
    private static void delete(DdayFragment dday, int index) {
        dday.recyclerView.getChildAt(index).findViewById(R.id.overflow_button).performClick();
        AppDriver.idle();
        // The popup's ListView is found by type inside its content view, since it has no id to
        // look up.
        android.widget.ListView menu = find(shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), android.widget.ListView.class);
        // performItemClick with a null view still calls the item-click listener with position 3
        // and id 3.
        menu.performItemClick(null, 3, 3); // Delete
        AppDriver.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }
}
