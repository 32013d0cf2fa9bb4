/*
 * Runs the discount and fuel economy screens under Robolectric by typing on the app's keypad, then
 * checks the numbers shown and, in two tests, the history row stored. A field is focused before
 * keys are sent, because the keypad writes into whichever field holds focus, and "=" ends the
 * entry and runs the calculation. Numbers are read from the screen text with a regex, so currency
 * signs, unit text and thousands separators do not matter. Tests that check storage first null the
 * static database helper and the relevant cache.
 */
package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.history.CalcDatabaseHelper;
import app.history.HistoryCache;
import app.history.RowCache;

import com.bellatia.calc.loan.db.DiscountHistoryTable$DiscountHistoryRow;
import com.bellatia.calc.loan.db.FuelHistoryTable$FuelHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DiscountFuelTest {

    /** The first number a view shows, without currency sign and grouping. */
    private static double num(MainActivity main, int id) {
        // Matches an optional minus, digits with commas and an optional decimal part, so
        // "$1,234.50" gives 1234.5; a text with no digits fails the assertion instead of
        // returning.
        Matcher m = Pattern.compile("-?[0-9][0-9,]*(\\.[0-9]+)?")
                .matcher(((TextView) main.findViewById(id)).getText());
        assertTrue(m.find());
        return Double.parseDouble(m.group().replace(",", ""));
    }

    /**
     * Focus first, then keys: an empty key string only moves focus to the field.
     */
    private static void type(MainActivity main, int id, String keys) {
        main.findViewById(id).requestFocus();
        AppDriver.idle();
        AppDriver.keys(main.findViewById(R.id.keypad_view), keys);
    }

    /**
     * Idling after setSelection lets the screen react to the new choice before the next typing.
     */
    private static void select(MainActivity main, int spinnerId, int position) {
        ((Spinner) main.findViewById(spinnerId)).setSelection(position);
        AppDriver.idle();
    }

    @Test
    public void discountWithTaxAndTwoDiscountsIsShownAndSaved() {
        RowCache.discountCache = null;
        CalcDatabaseHelper.instance = null;   // a database of this test's own
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "DISCOUNT");
        type(main, R.id.principal_edittext, "200");
        type(main, R.id.tax_rate_edittext, "10");
        type(main, R.id.discount_edittext, "10");                 // 10 %
        select(main, R.id.discount_extra_unit_spinner, 1);         // then an amount
        // "More" opens two further discounts: focused, the last one is scrolled into view above the keypad
        main.findViewById(R.id.discount_more_rate_imageview).performClick();
        // Empty keys only focus the third field, which is what should scroll it above the keypad.
        type(main, R.id.discount_extra3_edittext, "");
        AppDriver.assertAbove(main.findViewById(R.id.discount_extra3_edittext), main.findViewById(R.id.keypad_view));
        type(main, R.id.discount_extra_edittext, "5=");
        // tax first, then each discount off what the one before left
        double withTax = 200 * 1.10, minus = withTax * 0.10, extra = 5;
        // Worked: 200 plus 10 % tax is 220; 10 % off that is 22; 5 more off gives 193.
        double fin = withTax - minus - extra;
        assertEquals(withTax, num(main, R.id.result_principal_textview), 1e-9);
        assertEquals(minus + extra, num(main, R.id.result_minus_amount_textview), 1e-9);
        assertEquals(fin, num(main, R.id.result_final_amount_textview), 1e-9);
        // The rate is the total taken off over the taxed price, rounded to three decimals: 27 /
        // 220 * 100 = 12.2727..., expected as 12.273.
        assertEquals(Math.round((minus + extra) / withTax * 100 * 1000) / 1000.0,
                num(main, R.id.result_rate_textview), 1e-9);

        // A new cache reads from the database; the single "=" is expected to have saved exactly
        // one row.
        RowCache.discountCache = null;
        RowCache cache = RowCache.getDiscountCache(main);
        assertEquals(1, cache.rows.size());
        DiscountHistoryTable$DiscountHistoryRow row = (DiscountHistoryTable$DiscountHistoryRow) cache.rows.get(0);
        assertEquals("200", row.principal);
        assertEquals("10", row.taxRate);
        // Units are stored as letters: "p" for the percent used by the first discount and "a" for
        // the amount picked in the spinner.
        assertEquals("p", row.discountUnit);
        assertEquals("a", row.extraDiscountUnit);
        // minusAmount holds only the percentage discount, 22, not the 27 the screen shows as taken
        // off in total.
        assertEquals(minus, Double.parseDouble(row.minusAmount), 1e-9);
        assertEquals(fin, Double.parseDouble(row.finalAmount), 1e-9);
    }

    @Test
    public void discountRateFromTheAmountTakenOffAndNoPriceIsRefused() {
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "DISCOUNT");
        // With no price typed, "=" shows a toast instead of a result.
        AppDriver.keys(main.findViewById(R.id.keypad_view), "=");
        assertEquals(main.getString(R.string.alert_discount_principal), ShadowToast.getTextOfLatestToast());

        select(main, R.id.calc_type_spinner, 1);                   // DISCOUNT_RATE
        type(main, R.id.principal_edittext, "200");
        // Worked: 50 off 200 leaves 150, a rate of 25 %.
        type(main, R.id.discount_minus_amount_edittext, "50=");
        assertEquals(200 - 50, num(main, R.id.result_final_amount_textview), 1e-9);
        assertEquals(50 / 200.0 * 100, num(main, R.id.result_rate_textview), 1e-9);
    }

    @Test
    public void fuelEconomyIsShownAndSaved() {
        HistoryCache.fuelInstance = null;
        CalcDatabaseHelper.instance = null;   // a database of this test's own
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "FUEL");
        select(main, R.id.unit_spinner, 1);                        // miles per litre
        type(main, R.id.value1_edittext, "40");
        type(main, R.id.value2_edittext, "500=");
        // distance per fuel = distance / fuel, on the screen and in the history pane
        assertEquals(500 / 40.0, num(main, R.id.result_value_textview), 1e-9);
        ListView pane = main.findViewById(R.id.history_listview);
        // The history row shows the result with two decimals, 12.5 as 12.50, followed by unit text
        // starting with "mi/".
        assertTrue(AppDriver.texts(pane.getAdapter().getView(0, null, pane)).toString().contains("12.50mi/"));

        HistoryCache.fuelInstance = null;
        // Nulling the instance first makes getFuelInstance load the saved rows from the database.
        HistoryCache cache = HistoryCache.getFuelInstance(main);
        assertEquals(1, cache.rows.size());
        FuelHistoryTable$FuelHistoryRow row = (FuelHistoryTable$FuelHistoryRow) cache.rows.get(0);
        // calcType reads 1 after position 1 of the unit spinner was picked, and the two inputs are
        // kept as the strings typed.
        assertEquals(1, row.calcType);
        assertEquals("40", row.fuelAmount);
        assertEquals("500", row.fuelDistance);
    }

    @Test
    public void fuelThreeCalcTypesPerHundredUnits() {
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "FUEL");
        select(main, R.id.unit_spinner, 3);                        // litres per 100 miles
        type(main, R.id.value1_edittext, "40");
        AppDriver.keys(main.findViewById(R.id.keypad_view), "=");
        // With only the fuel amount entered, "=" asks for the distance instead of computing.
        assertEquals(main.getString(R.string.alert_fuel_distance), ShadowToast.getTextOfLatestToast());
        type(main, R.id.value2_edittext, "500=");
        // Worked: 40 litres over 500 miles is 8 litres per 100 miles.
        assertEquals(40 * 100 / 500.0, num(main, R.id.result_value_textview), 1e-9);

        select(main, R.id.calc_type_spinner, 1);                   // fuel used and its cost
        type(main, R.id.value3_edittext, "500");
        type(main, R.id.value4_edittext, "8");
        type(main, R.id.value5_edittext, "1.5=");
        // Worked: 500 miles at 8 per 100 uses 40 litres, and at 1.5 each that costs 60.
        assertEquals(500 / 100.0 * 8, num(main, R.id.result_value_textview), 1e-9);
        assertEquals(500 / 100.0 * 8 * 1.5, num(main, R.id.result_cost_textview), 1e-9);

        select(main, R.id.calc_type_spinner, 2);                   // distance
        type(main, R.id.value6_edittext, "40");
        type(main, R.id.value7_edittext, "8=");
        // Worked: 40 litres at 8 per 100 goes 500; switching the unit to km per litre recomputes
        // 40 * 8 = 320 with no new "=".
        assertEquals(40 * 100 / 8.0, num(main, R.id.result_value_textview), 1e-9);
        select(main, R.id.unit_spinner, 0);                        // km per litre: fuel * economy
        assertEquals(40 * 8.0, num(main, R.id.result_value_textview), 1e-9);

        // the fuel-used row: its price is per litre; reopened, the keys edit its first field
        ListView pane = main.findViewById(R.id.history_listview);
        // getView with a null convertView inflates history row 1 apart from the screen, and it is
        // expected to be the fuel-used entry.
        View used = pane.getAdapter().getView(1, null, pane);
        assertTrue(AppDriver.texts(used).toString().contains(main.getString(R.string.fuel_price_per_liter)));
        used.findViewById(R.id.item_touch_view).performClick();
        AppDriver.idle();
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Item 1 of the row's dialog sends the entry back to the calculator.
        items.performItemClick(items.getChildAt(1), 1, 1);        // send to calculator
        AppDriver.idle();
        // "<" deletes one character: the reopened 500 in the first field becomes 50, which shows
        // the keys went to value3.
        AppDriver.keys(main.findViewById(R.id.keypad_view), "<");
        assertEquals("50", ((TextView) main.findViewById(R.id.value3_edittext)).getText().toString());
    }
}
