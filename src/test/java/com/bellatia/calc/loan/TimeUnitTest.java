/*
 * Robolectric tests of the time calculator and the unit converter, driven by clicking views by id
 * through press, which idles after every click. The time tests type duration formulas and check
 * the results in seconds, minutes, hours and days, the base date shifted forward and back by the
 * result (built with dateLine), the row saved to RowCache's time cache, putting a result back from
 * the history pane, the base-date dialog and a refused division by zero. The unit tests read each
 * converter page's list through results and check length factors, scientific notation, temperature
 * offsets, the row menu's "set as standard" and "copy all", and a page's input kept after the
 * screen is built again.
 */
package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.preference.PreferenceManager;

import app.calc.ui.TimeFragment;
import app.calc.ui.UnitFragment;
import app.history.CalcDatabaseHelper;
import app.history.RowCache;

import com.bellatia.calc.loan.db.TimeHistoryTable$TimeHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.view.SetBaseDateView;
import com.bellatia.calc.loan.ui.view.UnitPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TimeUnitTest {

    private static void press(MainActivity main, int... ids) {
        for (int id : ids) {
            // AppDriver.idle runs after every click, so each click's work is done before the next
            // button is pressed.
            main.findViewById(id).performClick();
            AppDriver.idle();
        }
    }

    private static String dateLine(Calendar c) {
        // Builds the text the result list shows for a date: a medium date, the short weekday name
        // in parentheses, then a short time, all in the default locale.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(c.getTime())
                + " (" + new SimpleDateFormat("EEE", Locale.getDefault()).format(c.getTime()) + ") "
                + DateFormat.getTimeInstance(DateFormat.SHORT).format(c.getTime());
    }

    @Test
    public void durationFormulaGivesUnitsBaseDateShiftsAndAHistoryRow() {
        Context app = RuntimeEnvironment.getApplication();
        Calendar base = Calendar.getInstance();
        // clear zeroes every field first, so the base has no seconds or milliseconds left over
        // from the current time.
        base.clear();
        base.set(2024, Calendar.JANUARY, 1, 10, 0);
        // what the base-date dialog stores: a fixed date and time, "use current" off
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("last_time_use_current_date", false)
                .putBoolean("last_time_use_current_time", false)
                .putLong("last_time_base_date", base.getTimeInMillis()).commit();
        // Both statics are cleared, so the history check below sees only this test's rows.
        CalcDatabaseHelper.instance = null; // a database of this test's own
        RowCache.timeCache = null;
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "TIME");
        TimeFragment time = (TimeFragment) main.mContentFragment;

        // The keys type 1h30m×2 and then press the result button.
        press(main, R.id.calc_num_1_button, R.id.calc_hour_button, R.id.calc_num_3_button,
                R.id.calc_num_0_button, R.id.calc_minute_button, R.id.calc_multiply_button,
                R.id.calc_num_2_button, R.id.calc_result_button);

        // (1*3600 + 30*60) * 2 = 10800 s = 180 min = 3 h
        List<String> items = AppDriver.texts(time.resultContentLayout);
        Calendar plus = (Calendar) base.clone();
        plus.add(Calendar.SECOND, 10800);
        Calendar minus = (Calendar) base.clone();
        minus.add(Calendar.SECOND, -10800);
        // The results must come in this order: seconds, minutes, hours, then the base plus 10800
        // s, the base itself, and the base minus 10800 s.
        assertEquals(List.of("textview1: 10800s", "textview1: 180m", "textview1: 3h",
                "textview1: (+) " + dateLine(plus), "textview1: " + dateLine(base),
                "textview1: (–) " + dateLine(minus)), items);

        TimeHistoryTable$TimeHistoryRow row =
                (TimeHistoryTable$TimeHistoryRow) RowCache.getTimeCache(app).getRows().get(0);
        // The saved formula uses an ASCII asterisk, while the field shows the × sign, and the
        // result is stored as a string of seconds.
        assertEquals("1h30m*2", row.formula);
        assertEquals("10800", row.resultInSecond);

        // the history pane lists it; "insert as answer" adds the result as a new term
        main.mDrawerLayout.openDrawer(main.mRightDrawer, false);
        AppDriver.idle();
        android.widget.ListView pane = main.findViewById(R.id.history_listview);
        View first = pane.getAdapter().getView(0, null, pane);
        // The first entry in the pane must contain the result text ": = 3h".
        assertTrue(AppDriver.texts(first).toString(), AppDriver.texts(first).toString().contains(": = 3h"));
        first.performClick();
        AppDriver.idle();
        // Item 2 of the dialog that opens for the entry is "insert as answer".
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        AppDriver.idle();
        // The result is added after the formula with a plus, giving 1h30m×2+3h.
        assertEquals("1h30m\u00d72+3h", time.formulaEditText.getText().toString());
    }

    @Test
    public void baseDateDialogLongerUnitsAndDivisionByZero() {
        Context app = RuntimeEnvironment.getApplication();
        CalcDatabaseHelper.instance = null; // a database of this test's own
        RowCache.timeCache = null;
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "TIME");
        TimeFragment time = (TimeFragment) main.mContentFragment;

        // base date through the menu's dialog: 2024-02-28 22:00, "use current date" off
        shadowOf(main).clickMenuItem(R.id.menu_set_base_date);
        AppDriver.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // DdayTest.find looks up the dialog's SetBaseDateView by its class inside the window's
        // view tree.
        SetBaseDateView view = DdayTest.find(dialog.getWindow().getDecorView(), SetBaseDateView.class);
        // Both checkboxes are cleared, so the pickers' date and time are used instead of the
        // current ones.
        view.currentDateCheckbox.setChecked(false);
        view.currentTimeCheckbox.setChecked(false);
        view.datePicker.updateDate(2024, Calendar.FEBRUARY, 28);
        view.timePicker.setHour(22);
        view.timePicker.setMinute(0);
        // the dialog's own OK shows: a clock-style picker would take the buttons into itself, hidden
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isShown());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();

        // 1D3h = 27 h: across the leap day to 1 March 01:00, back to 27 February 19:00
        press(main, R.id.calc_num_1_button, R.id.calc_day_button, R.id.calc_num_3_button,
                R.id.calc_hour_button, R.id.calc_result_button);
        Calendar base = Calendar.getInstance();
        base.clear();
        base.set(2024, Calendar.FEBRUARY, 28, 22, 0);
        Calendar plus = Calendar.getInstance();
        plus.clear();
        plus.set(2024, Calendar.MARCH, 1, 1, 0);
        Calendar minus = Calendar.getInstance();
        minus.clear();
        minus.set(2024, Calendar.FEBRUARY, 27, 19, 0);
        List<String> items = AppDriver.texts(time.resultContentLayout);
        // Only the first item's place is fixed; the other results are checked by membership.
        assertEquals(items.toString(), "textview1: 97200s", items.get(0)); // 27 * 3600
        assertTrue(items.toString(), items.contains("textview1: 27h"));
        assertTrue(items.toString(), items.contains("textview1: 1D3h"));
        assertTrue(items.toString(), items.contains("textview1: (+) " + dateLine(plus)));
        assertTrue(items.toString(), items.contains("textview1: " + dateLine(base)));
        assertTrue(items.toString(), items.contains("textview1: (–) " + dateLine(minus)));

        // 1Y2W: a year is 365 days, so 379 days = 54 weeks 1 day
        press(main, R.id.keypad_back_imageview, R.id.calc_clear_button, R.id.calc_num_1_button,
                R.id.calc_year_button, R.id.calc_num_2_button, R.id.calc_week_button, R.id.calc_result_button);
        items = AppDriver.texts(time.resultContentLayout);
        assertTrue(items.toString(), items.contains("textview1: 379D"));
        assertTrue(items.toString(), items.contains("textview1: 54W1D"));
        assertTrue(items.toString(), items.contains("textview1: 1Y2W"));

        // dividing by zero is refused with a message and saves no history
        int saved = RowCache.getTimeCache(app).getRows().size();
        press(main, R.id.keypad_back_imageview, R.id.calc_clear_button, R.id.calc_num_5_button,
                R.id.calc_hour_button, R.id.calc_divide_button, R.id.calc_num_0_button, R.id.calc_result_button);
        // The toast text only has to begin with error_invalid_op, so more text may follow it.
        assertTrue(ShadowToast.getTextOfLatestToast(),
                ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.error_invalid_op)));
        // The refused formula adds no history row.
        assertEquals(saved, RowCache.getTimeCache(app).getRows().size());
    }

    @Test
    public void delAtTheStartKeepsTheFormulaAndAPlainNumberCountsBeforeAnOperator() {
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "TIME");
        TimeFragment time = (TimeFragment) main.mContentFragment;

        // DEL with the cursor moved to the start has nothing before it to delete
        press(main, R.id.calc_num_5_button, R.id.calc_minute_button);
        // The cursor is moved to the start of "5m".
        time.formulaEditText.setSelection(0);
        press(main, R.id.calc_del_button);
        assertEquals("5m", time.formulaEditText.getText().toString());

        // 2×5m: the unitless 2 multiplies 300 s
        press(main, R.id.calc_clear_button, R.id.calc_num_2_button, R.id.calc_multiply_button,
                R.id.calc_num_5_button, R.id.calc_minute_button, R.id.calc_result_button);
        // The multiply key shows as ×, and 2 × 300 s = 600 s.
        assertEquals("2\u00d75m", time.formulaEditText.getText().toString());
        List<String> items = AppDriver.texts(time.resultContentLayout);
        // Only the first two results are checked: 600 s and 600 / 60 = 10 min.
        assertEquals(List.of("textview1: 600s", "textview1: 10m"), items.subList(0, 2));
    }

    private static List<String> results(UnitPageView page) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < page.listAdapter.getCount(); i++) {
            // The first two texts of each row view are the value and the unit; their prefixes are
            // stripped to give e.g. "1,000 Meter".
            List<String> t = AppDriver.texts(page.listAdapter.getView(i, null, page.listView));
            out.add(t.get(0).replace("value_textview: ", "") + " "
                    + t.get(1).replace("unit_textview: ", ""));
        }
        return out;
    }

    @Test
    public void convertsLengthByFactorsAndTemperatureByOffsets() {
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "UNIT");
        UnitFragment unit = (UnitFragment) main.mContentFragment;

        // length, first page: 1 km in the other units
        UnitPageView length = unit.currentPage;
        // Spinner position 5 is Kilometer, and pressing 1 then enters 1 km.
        length.unitSpinner.setSelection(5); // Kilometer
        AppDriver.idle();
        press(main, R.id.calc_num_1_button);
        List<String> rows = results(length);
        // The length page lists eighteen units, and the first is 1 km = 1,000,000 mm.
        assertEquals(18, rows.size());
        assertEquals("1,000,000 Millimeter", rows.get(0));
        assertEquals("1,000 Meter", rows.get(3));
        assertTrue(rows.get(6), rows.get(6).startsWith("39,370.07")); // 1000 / 0.0254
        assertTrue(rows.get(9), rows.get(9).startsWith("0.62137")); // 1000 / 1609.344

        // from 1E10 up the value is shown in scientific form: 1 s = 1E12 ps
        unit.pager.setCurrentItem(5);
        AppDriver.idle();
        UnitPageView time = unit.currentPage;
        time.unitSpinner.setSelection(0); // Second
        AppDriver.idle();
        press(main, R.id.calc_clear_button, R.id.calc_num_1_button);
        // The pattern allows any number of zeros after "1.", so "1.0E+12" and "1.000E+12" both
        // match.
        assertTrue(results(time).get(13), results(time).get(13).matches("1\\.0*E\\+12 Picosecond"));

        // temperature: 212 °F = 100 °C = 373.15 K = 671.67 °R; -40 °C = -40 °F
        unit.pager.setCurrentItem(4);
        AppDriver.idle();
        UnitPageView temp = unit.currentPage;
        temp.unitSpinner.setSelection(1); // Fahrenheit
        AppDriver.idle();
        press(main, R.id.calc_num_2_button, R.id.calc_num_1_button, R.id.calc_num_2_button);
        // (212 − 32) × 5 / 9 = 100 °C, 100 + 273.15 = 373.15 K and 212 + 459.67 = 671.67 °R.
        assertEquals(List.of("100 Celsius", "212 Fahrenheit", "373.15 Kelvin", "671.67 Rankine"), results(temp));

        press(main, R.id.calc_clear_button);
        temp.unitSpinner.setSelection(0); // Celsius
        AppDriver.idle();
        // The sign key after 40 makes it −40; −40 + 273.15 = 233.15 K and −40 + 459.67 = 419.67
        // °R.
        press(main, R.id.calc_num_4_button, R.id.calc_num_0_button, R.id.calc_plus_minus_button);
        assertEquals(List.of("-40 Celsius", "-40 Fahrenheit", "233.15 Kelvin", "419.67 Rankine"), results(temp));
    }

    @Test
    public void rowMenuSetsTheStandardUnitCopiesAllAndEachPageKeepsItsInput() {
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "UNIT");
        UnitFragment unit = (UnitFragment) main.mContentFragment;
        unit.pager.setCurrentItem(4);
        AppDriver.idle();
        UnitPageView temp = unit.currentPage;
        temp.unitSpinner.setSelection(0); // Celsius
        AppDriver.idle();
        press(main, R.id.calc_num_1_button, R.id.calc_num_0_button, R.id.calc_num_0_button);

        // the Kelvin row's menu: "set as standard" makes 100 a Kelvin value
        temp.listAdapter.getView(2, null, temp.listView).performClick();
        AppDriver.idle();
        // Item 0 is "set as standard": the spinner moves to Kelvin and the entered 100 stays as a
        // Kelvin value.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        AppDriver.idle();
        assertEquals(2, temp.unitSpinner.getSelectedItemPosition());
        // 100 − 273.15 = −173.15 °C, −173.15 × 9 / 5 + 32 = −279.67 °F and 100 × 1.8 = 180 °R.
        assertEquals(List.of("-173.15 Celsius", "-279.67 Fahrenheit", "100 Kelvin", "180 Rankine"), results(temp));

        temp.listAdapter.getView(0, null, temp.listView).performClick();
        AppDriver.idle();
        // Item 2 copies all rows: each row's value, unit name and symbol in parentheses, with a
        // newline after every line, the last one included.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        AppDriver.idle();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("-173.15 Celsius (°C)\n-279.67 Fahrenheit (°F)\n100 Kelvin (K)\n180 Rankine (°R)\n",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // opened again after another screen, the temperature page shows 100 K again
        AppDriver.openThroughSettings(main, "PERCENT");
        AppDriver.openThroughSettings(main, "UNIT");
        UnitFragment unit2 = (UnitFragment) main.mContentFragment;
        // Coming back to the unit screen builds a new UnitFragment, so what the page shows must
        // come from state it restored, not the old object.
        assertTrue(unit2 != unit);
        UnitPageView temp2 = (UnitPageView) unit2.pageViews.get(4);
        assertEquals(2, temp2.unitSpinner.getSelectedItemPosition());
        // The temperature page, taken from pageViews by index 4, still holds Kelvin and the
        // expression "100", so it still shows −173.15 °C.
        assertEquals("100", temp2.valueEditText.expression);
        assertEquals("-173.15 Celsius", results(temp2).get(0));
    }
}
