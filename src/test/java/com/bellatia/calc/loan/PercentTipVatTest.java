/*
 * Drives the Percent, Tip and VAT screens through the on-screen keypad under Robolectric and
 * checks both the figures they show and the history rows they store. Each test starts MainActivity
 * with AppDriver, switches screen through settings, focuses a field with tap and types keys into
 * keypad_view. The results are read back by text as strings, by num as stripped numbers, or by
 * value as MultiEditText values. Tests that inspect saved history first null the database helper
 * and that screen's cache singleton so they see only their own rows. They null the cache again
 * before reading, so it is built anew from storage.
 */
package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import app.history.CalcDatabaseHelper;
import app.history.HistoryCache;
import app.history.RowCache;

import com.bellatia.calc.loan.db.PercentHistoryTable$PercentHistoryRow;
import com.bellatia.calc.loan.db.TipHistoryTable$TipHistoryRow;
import com.bellatia.calc.loan.db.VatHistoryTable$VatHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.MultiEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PercentTipVatTest {

    /**
     * Reads any TextView's current text; result views and input fields both go through here.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The number a result view or field shows, without currency sign and grouping. */
    private static double num(MainActivity main, int id) {
        // The regex keeps only digits, points and minus signs, so a shown "1,234.5" parses as
        // 1234.5; text left with two points would make parseDouble throw.
        return Double.parseDouble(text(main, id).replaceAll("[^0-9.-]", ""));
    }

    private static void tap(MainActivity main, int id) {
        // Focus decides which field the keypad types into; the idle lets the focus change and its
        // listeners run before any key is sent.
        main.findViewById(id).requestFocus();
        AppDriver.idle();
    }

    @Test
    public void percentOfAmountIsShownAndSaved() {
        // Nulling both singletons makes the screen open a new database and cache, so the
        // single-row check below isn't disturbed by rows that other tests saved.
        RowCache.percentCache = null;
        CalcDatabaseHelper.instance = null;   // a database of this test's own
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "PERCENT");
        View root = main.findViewById(R.id.keypad_view);
        tap(main, R.id.a_value_edittext);
        AppDriver.keys(root, "15");
        tap(main, R.id.b_value_edittext);
        // The trailing "=" both shows the result and stores the row; in integer arithmetic 15 *
        // 200 / 100 is 30, so the expected text ends in "= 30".
        AppDriver.keys(root, "200=");
        // a% of b = a * b / 100
        assertEquals("15% of 200 is\n= " + 15 * 200 / 100, text(main, R.id.result_value_textview));

        // Dropping the cache again makes getPercentCache build a new one, so the row checked is
        // what was stored rather than what the screen held in memory.
        RowCache.percentCache = null;
        RowCache cache = RowCache.getPercentCache(main);
        // Exactly one row shows that a single "=" stores one entry; a and b are kept as the typed
        // strings.
        assertEquals(1, cache.rows.size());
        PercentHistoryTable$PercentHistoryRow row = (PercentHistoryTable$PercentHistoryRow) cache.rows.get(0);
        assertEquals("15", row.aValue);
        assertEquals("200", row.bValue);
    }

    @Test
    public void percentModesFollowTheirRules() {
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "PERCENT");
        View root = main.findViewById(R.id.keypad_view);
        tap(main, R.id.a_value_edittext);
        AppDriver.keys(root, "80");
        tap(main, R.id.b_value_edittext);
        AppDriver.keys(root, "25");
        // With a = 80 and b = 25 the five expected parts are "= 20", "= 320%", "= 68.75% decrease"
        // (since (25 - 80) / 80 * -100 is 68.75), "= 100 (80 + 20" and "= 60 (80 - 20"; the int
        // casts drop the ".0" a double would print.
        double a = 80, b = 25;
        String[] expected = {
                "= " + (int) (a * b / 100),                      // a% of b
                "= " + (int) (a / b * 100) + "%",               // a is what % of b
                "= " + (b - a) / a * -100 + "% decrease",       // change a -> b
                "= " + (int) (a * (1 + b / 100)) + " (80 + 20", // a + b%
                "= " + (int) (a * (1 - b / 100)) + " (80 - 20", // a - b%
        };
        Spinner spinner = main.findViewById(R.id.calc_type_spinner);
        // Index i is both the spinner position and the expected entry, so the array must follow
        // the spinner's item order; contains is used because the shown text holds more than the
        // result line.
        for (int i = 0; i < 5; i++) {
            spinner.setSelection(i);
            // Changing the mode recomputes without another "="; the idle lets that run before the
            // text is read.
            AppDriver.idle();
            String shown = text(main, R.id.result_value_textview);
            assertTrue(i + ": " + shown, shown.contains(expected[i]));
        }
    }

    @Test
    public void tipSplitsTheBillAndIsSaved() {
        // Same reset as for Percent: a new database and tip cache, so only this test's row is
        // present.
        HistoryCache.tipInstance = null;
        CalcDatabaseHelper.instance = null;   // a database of this test's own
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "TIP");
        View root = main.findViewById(R.id.keypad_view);
        tap(main, R.id.bill_amount_edittext);
        AppDriver.keys(root, "115");
        tap(main, R.id.sales_tax_edittext);
        AppDriver.keys(root, "15");
        main.findViewById(R.id.num_people_up_imageview).performClick();   // 1 -> 2 people
        AppDriver.idle();
        AppDriver.keys(root, "=");
        // tip 15% (the default) on the bill before tax; the total and shares include the whole bill
        double basis = 115 - 15, tip = basis * 0.15, total = 115 + tip;
        // The sales tax field holds an amount, not a rate: the basis is 115 - 15 = 100, the tip
        // 15, the total 130, and for two people 57.5, 7.5 and 65 each.
        assertEquals(basis, num(main, R.id.result_tip_basis_textview), 1e-9);
        assertEquals(tip, num(main, R.id.result_tip_amount_textview), 1e-9);
        assertEquals(total, num(main, R.id.result_total_to_pay_textview), 1e-9);
        // The bill share splits the whole 115, tax included, not the basis.
        assertEquals(115 / 2.0, num(main, R.id.result_bill_per_person_textview), 1e-9);
        assertEquals(tip / 2, num(main, R.id.result_tip_per_person_textview), 1e-9);
        assertEquals(total / 2, num(main, R.id.result_total_per_person_textview), 1e-9);

        // Rebuilt from storage, as for Percent.
        HistoryCache.tipInstance = null;
        HistoryCache cache = HistoryCache.getTipInstance(main);
        assertEquals(1, cache.rows.size());
        TipHistoryTable$TipHistoryRow row = (TipHistoryTable$TipHistoryRow) cache.rows.get(0);
        // The row also keeps the default tip percent, "15", which no key changed.
        assertEquals("115", row.billAmount);
        assertEquals("15", row.tipPercent);
        assertEquals("15", row.salesTax);
        assertEquals("2", row.numPeople);
    }

    @Test
    public void tipWithoutTaxTakesTheWholeBillAndZeroPeopleIsRefused() {
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "TIP");
        View root = main.findViewById(R.id.keypad_view);
        tap(main, R.id.bill_amount_edittext);
        AppDriver.keys(root, "80");
        main.findViewById(R.id.tip_percent_up_imageview).performClick();  // 15 -> 16 %
        AppDriver.idle();
        AppDriver.keys(root, "=");
        // With no tax entered the basis is the whole 80, and at 16 % the tip is 12.8.
        assertEquals(80, num(main, R.id.result_tip_basis_textview), 1e-9);
        assertEquals(80 * 0.16, num(main, R.id.result_tip_amount_textview), 1e-9);

        main.findViewById(R.id.num_people_down_imageview).performClick(); // 1 -> 0 people
        AppDriver.idle();
        // At zero people "=" is refused: a toast shows the alert string and focus moves to the
        // people field.
        AppDriver.keys(root, "=");
        assertEquals(main.getString(R.string.alert_tip_num_people), ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.num_people_edittext).isFocused());
    }

    @Test
    public void vatFromGrossIsShownAndSaved() {
        // Fresh database and VAT cache, as in the other saving tests.
        RowCache.vatCache = null;
        CalcDatabaseHelper.instance = null;   // a database of this test's own
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "VAT");
        View root = main.findViewById(R.id.keypad_view);
        tap(main, R.id.vat_rate_edittext);
        AppDriver.keys(root, "10");
        tap(main, R.id.vat_gross_amount_edittext);
        // Gross 110 at 10 % gives net 100 and VAT 10; the checks allow 1e-9 because 110 / 1.1 in
        // double need not be exactly 100.
        AppDriver.keys(root, "110=");
        // net = gross / (1 + rate), vat = gross - net
        assertEquals(110 / 1.1, value(main, R.id.vat_net_amount_edittext), 1e-9);
        assertEquals(110 - 110 / 1.1, value(main, R.id.vat_vat_amount_edittext), 1e-9);

        RowCache.vatCache = null;
        RowCache cache = RowCache.getVatCache(main);
        assertEquals(1, cache.rows.size());
        VatHistoryTable$VatHistoryRow row = (VatHistoryTable$VatHistoryRow) cache.rows.get(0);
        assertEquals("10", row.vatRate);
        // The amounts are stored as strings whose exact format isn't checked, so they are parsed
        // and compared as numbers; the rate is compared as typed.
        assertEquals(110, Double.parseDouble(row.grossAmount), 1e-9);
        assertEquals(100, Double.parseDouble(row.netAmount), 1e-9);
        assertEquals(10, Double.parseDouble(row.vatAmount), 1e-9);
    }

    @Test
    public void vatTheFocusedFieldIsTheSource() {
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "VAT");
        View root = main.findViewById(R.id.keypad_view);
        tap(main, R.id.vat_rate_edittext);
        AppDriver.keys(root, "10");
        // from net: vat = net * rate, gross = net + vat
        tap(main, R.id.vat_net_amount_edittext);
        AppDriver.keys(root, "200");
        assertEquals(20, value(main, R.id.vat_vat_amount_edittext), 1e-9);
        assertEquals(220, value(main, R.id.vat_gross_amount_edittext), 1e-9);
        // from vat: net = vat / rate, gross = net + vat
        tap(main, R.id.vat_vat_amount_edittext);
        // The leading C clears the 20 the field held, so it reads 30; with VAT now the source, net
        // is 30 / 0.10 = 300 and gross 330.
        AppDriver.keys(root, "C30");
        assertEquals(300, value(main, R.id.vat_net_amount_edittext), 1e-9);
        assertEquals(330, value(main, R.id.vat_gross_amount_edittext), 1e-9);
        // the rate's + button recomputes from the focused field at 11 %
        main.findViewById(R.id.vat_rate_up_imageview).performClick();
        AppDriver.idle();
        assertEquals(11, value(main, R.id.vat_rate_edittext), 1e-9);
        // At 11 % the net from VAT 30 is 272.7272…, which the field holds rounded to cents,
        // 272.73, as the expected value's rounding shows.
        assertEquals(Math.round(30 / 0.11 * 100) / 100.0, value(main, R.id.vat_net_amount_edittext), 1e-9);
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void vatInKoreaStartsAtTenPercentInWholeUnits() {
        // The Config qualifier runs this test in a Korean locale, which sets both the default rate
        // and the whole-unit amounts checked here.
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "VAT");
        assertEquals(10, value(main, R.id.vat_rate_edittext), 1e-9);      // the country's default rate
        tap(main, R.id.vat_gross_amount_edittext);
        // Gross 1045 gives a net of 1045 / 1.1 = 950 once rounded to cents; that rounding absorbs
        // any double error, so VAT is 95 and net 950.
        AppDriver.keys(main.findViewById(R.id.keypad_view), "1045");
        // whole won: vat = round(gross - gross / 1.1), net = gross - vat
        long vat = Math.round(1045 - Math.round(1045 / 1.1 * 100) / 100.0);
        assertEquals(vat, value(main, R.id.vat_vat_amount_edittext), 1e-9);
        assertEquals(1045 - vat, value(main, R.id.vat_net_amount_edittext), 1e-9);
        ((Spinner) main.findViewById(R.id.vat_unit_spinner)).setSelection(1);   // tens, rounded down
        AppDriver.idle();
        // The tens unit, rounded down, cuts VAT 95 to 90, and net takes the rest, 955.
        assertEquals(vat - vat % 10, value(main, R.id.vat_vat_amount_edittext), 1e-9);
        assertEquals(1045 - (vat - vat % 10), value(main, R.id.vat_net_amount_edittext), 1e-9);
        ((Spinner) main.findViewById(R.id.vat_round_spinner)).setSelection(1);  // tens, rounded off
        AppDriver.idle();
        // Rounding off to tens takes 95 to (95 + 5) / 10 * 10 = 100 in long arithmetic.
        assertEquals((vat + 5) / 10 * 10, value(main, R.id.vat_vat_amount_edittext), 1e-9);
    }

    /**
     * Reads a MultiEditText's numeric value, passing 0 as the default to getValueOrDefault.
     */
    private static double value(MainActivity main, int id) {
        return ((MultiEditText) main.findViewById(id)).getValueOrDefault(0);
    }
}
