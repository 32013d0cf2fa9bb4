/*
 * Drives the running app under Robolectric into the size and health calculators, taps cells and
 * keypad keys, then checks the shown numbers, highlighted table rows and the history rows those
 * actions saved. Both tests go through AppDriver to start the main screen and open a calculator by
 * its menu type name, and read results back from fragment fields and from the history caches
 * rebuilt on the test's database. The helpers type, number and textViews turn keypad input and
 * on-screen text into values the assertions can compare.
 */
package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import app.calc.ui.HealthHistoryFragment;
import app.calc.ui.HealthFragment;
import app.calc.ui.SizeFragment;
import app.history.CalcDatabaseHelper;
import app.history.HistoryCache;
import app.history.RowCache;

import com.bellatia.calc.loan.db.HealthHistoryTable$HealthHistoryRow;
import com.bellatia.calc.loan.db.SizeHistoryTable$SizeHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.view.HealthTableRow;
import com.bellatia.calc.loan.ui.view.SizePageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import size.Gender;
import size.SizeCategory;

@RunWith(RobolectricTestRunner.class)
public class SizeHealthTest {
    @Before
    public void setUp() {
        // caches left by an earlier test point at that test's database
        CalcDatabaseHelper.instance = null;
        // Reset with the database helper so the next cache built in a test reads the fresh
        // database and not one left from the previous test's application.
        HistoryCache.sizeInstance = null;
        RowCache.healthCache = null;
    }

    @Test
    public void sizeChartsFromSizeJsonAndASelectedCellIsSavedOnce() {
        // A returning user: the long-tap hint (which pulses until touched) has been seen.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("show_size_long_tap_hint", false).commit();
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "SIZE");
        SizeFragment size = (SizeFragment) main.mContentFragment;
        PagerAdapter pages = size.pager.getAdapter();
        assertEquals(5, pages.getCount());
        assertEquals("Hat", pages.getPageTitle(4).toString());

        // Women's tops: the device country's column (US/CA) is the fixed first column, the other
        // countries follow in size.json's order (KR first); row 1 is US 4 = KR 55.
        List<TextView> cells = textViews(((SizePageView) size.pages.get(0)).tableView);
        // The cell indices below assume textViews' depth-first order over the table: with 12
        // columns and 6 rows, KR 55 sits at 1 + 12 + 6 + 12 = 31.
        int columns = 12;
        int rows = 6;
        assertEquals("US/CA", cells.get(0).getText().toString());
        assertEquals("KR", cells.get(1).getText().toString());
        assertEquals("4", cells.get(1 + columns + 1).getText().toString());
        TextView kr55 = cells.get(1 + columns + rows + columns);
        assertEquals("55", kr55.getText().toString());

        kr55.performClick();
        AppDriver.idle();
        // The table is rebuilt on selection; pick another cell: row 2, third column (EU/DE 36).
        cells = textViews(((SizePageView) size.pages.get(0)).tableView);
        // After the rebuild the same arithmetic one data row further and two columns right gives 1
        // + 12 + 6 + 24 + 2 = 45.
        TextView eu36 = cells.get(1 + columns + rows + 2 * columns + 2);
        assertEquals("36", eu36.getText().toString());
        eu36.performClick();
        AppDriver.idle();

        // One selection row per gender and category: the newer replaces the older.
        List<SizeHistoryTable$SizeHistoryRow> selections = new ArrayList<>();
        // A new cache reads the saved rows straight from the database, so the check covers what
        // was written and not an in-memory list; rows with dimension 1 are the cell selections.
        for (Object o : new HistoryCache(RuntimeEnvironment.getApplication(), 7).rows) {
            SizeHistoryTable$SizeHistoryRow row = (SizeHistoryTable$SizeHistoryRow) o;
            if (row.dimension == 1) {
                selections.add(row);
            }
        }
        // Two clicks on the same page left one row, and its label is EU/DE, the second cell's
        // column, so the KR 55 selection was replaced rather than kept beside it.
        assertEquals(1, selections.size());
        SizeHistoryTable$SizeHistoryRow row = selections.get(0);
        assertEquals(Gender.WOMEN, row.sizeKind);
        assertEquals(SizeCategory.WOMEN_TOP, row.unitKind);
        assertEquals("EU/DE", row.label);
        assertEquals(2, row.count);

        // Men get six tabs with their own titles.
        size.genderSpinner.setSelection(1);
        AppDriver.idle();
        pages = size.pager.getAdapter();
        assertEquals(6, pages.getCount());
        assertEquals("Shirts", pages.getPageTitle(2).toString());
    }

    @Test
    public void healthGivesBmiIdealWeightNavyBodyFatAndHighlightsTheRows() {
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "HEALTH");
        HealthFragment health = (HealthFragment) main.mContentFragment;
        // male (the default), 30 years, 180 cm, 90 kg, waist 95 cm, neck 40 cm
        type(main, health.ageEdit, "30");
        type(main, health.heightCmEdit, "180");
        type(main, health.weightEdit, "90");
        type(main, health.waistEdit, "95");
        type(main, health.neckEdit, "40");
        AppDriver.keys(main.findViewById(R.id.keypad_view), "=");

        double bmi = 90 / (1.8 * 1.8); // 27.78: overweight, the 5th of 8 levels (25-30)
        assertEquals(bmi, number(health.bmiText), 0.005);
        // 180 cm is about 70.87 inches, so the ideal weight is about 74.99 kg and the expected
        // text, cut to whole kilograms, is "69 kg ~ 79 kg".
        double ideal = 50 + 2.3 * (180 / 2.54 - 60); // Devine, men
        assertEquals(String.format("%d kg ~ %d kg", (int) (ideal - 5), (int) (ideal + 5)),
                health.idealWeightText.getText().toString());
        // Uses the tape-measure body fat formula with waist minus neck (55 cm) and height in
        // centimetres; fat mass is that share of 90 kg and lean mass the rest.
        double bfp = 495 / (1.0324 - 0.19077 * Math.log10(95 - 40) + 0.15456 * Math.log10(180)) - 450;
        assertEquals(bfp, number(health.bfpText), 0.005); // 20.3 %: the 5th male level (17.5-25.5)
        assertEquals(90 * bfp / 100, number(health.bfpFatText), 0.005);
        assertEquals(90 - 90 * bfp / 100, number(health.bfpLeanText), 0.005);
        int yellow = ContextCompat.getColor(main, R.color.highlight_yellow);
        // Exactly one row of each table may carry the highlight colour, the fifth (index 4).
        for (int i = 0; i < health.bmiRows.size(); i++) {
            assertEquals("bmi row " + i, i == 4, health.bmiRows.get(i).descTextView.getCurrentTextColor() == yellow);
        }
        for (int i = 0; i < health.bfpRows.size(); i++) {
            HealthTableRow r = health.bfpRows.get(i);
            assertEquals("bfp row " + i, i == 4, r.descTextView.getCurrentTextColor() == yellow);
        }

        // The first row of a fresh cache is the male entry saved by the first "=".
        HealthHistoryTable$HealthHistoryRow saved = (HealthHistoryTable$HealthHistoryRow)
                new RowCache(RuntimeEnvironment.getApplication(), 2).rows.get(0);
        assertEquals("30 M 180 CM 90 KG 95 40", saved.age + " " + saved.gender + " " + saved.height + " "
                + saved.heightUnit + " " + saved.weight + " " + saved.weightUnit + " " + saved.waist + " " + saved.neck);

        // A woman needs the hip too; the formula then takes waist + hip - neck.
        health.genderSpinner.setSelection(1);
        AppDriver.idle();
        type(main, health.hipEdit, "100");
        AppDriver.keys(main.findViewById(R.id.keypad_view), "=");
        double bfpF = 495 / (1.29579 - 0.35004 * Math.log10(95 + 100 - 40) + 0.221 * Math.log10(180)) - 450;
        assertEquals(bfpF, number(health.bfpText), 0.005);

        // The male row sent back from the history pane brings back the male table, its 5th level lit.
        ListView rows = ((HealthHistoryFragment) health.historyFragment).historyListView;
        // Position 1 is the older male row, the female entry from the second "=" having been
        // placed ahead of it.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_touch_view).performClick();
        AppDriver.idle();
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The second item of the row's dialog sends that entry's inputs back into the calculator.
        menu.performItemClick(menu.getChildAt(1), 1, 1); // send to calculator
        AppDriver.idle();
        AppDriver.keys(main.findViewById(R.id.keypad_view), "=");
        assertEquals(bfp, number(health.bfpText), 0.005);
        // The first row's range text belongs to the male table, showing the gender came back with
        // the entry.
        assertEquals("< 2%", health.bfpRows.get(0).leftTextView.getText().toString());
        for (int i = 0; i < health.bfpRows.size(); i++) {
            assertEquals("bfp row " + i, i == 4, health.bfpRows.get(i).descTextView.getCurrentTextColor() == yellow);
        }
    }

    /** Taps the field (the keypad opens on it if results are showing) and types on the keypad. */
    private static void type(MainActivity main, View field, String keys) {
        // While results are shown the keypad is hidden, so the back button brings it back before
        // any key is typed.
        if (!main.findViewById(R.id.keypad_view).isShown()) {
            main.findViewById(R.id.keypad_back_imageview).performClick();
            AppDriver.idle();
        }
        field.requestFocus();
        AppDriver.keys(main.findViewById(R.id.keypad_view), keys);
    }

    private static double number(TextView view) {
        // Drops every character but digits and dots, so unit text and percent signs vanish; a
        // minus sign would also be lost, which these positive results never need.
        return Double.parseDouble(view.getText().toString().replaceAll("[^0-9.]", ""));
    }

    private static List<TextView> textViews(View view) {
        List<TextView> out = new ArrayList<>();
        // A TextView is collected and not searched further; its subclasses such as buttons count
        // as text cells too.
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(textViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
