/*
 * Robolectric tests that drive the basic calculator through its real UI. Each test boots
 * MainActivity, switches the content to the calculator through the settings screen, then clicks
 * keypad buttons. It reads back the formula field, the live preview, the action bar title, toasts
 * and the history drawer. The assertions compare display text, so they encode the formatting
 * rules: thousands separators, × and ÷ signs, and an en dash for minus.
 */
package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import app.calc.ui.CalcHistoryFragment;
import app.calc.ui.CalculatorFragment;
import app.history.HistoryCache;

import com.bellatia.calc.loan.db.CalcHistoryTable$CalcHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** The basic calculator (menu type 1): its keypad pages, the formula, the preview, "=" and the history drawer. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    /**
     * Set by open(). JUnit creates a new test object per method, so every test starts from a
     * freshly launched app.
     */
    private MainActivity main;
    private CalculatorFragment calc;

    /**
     * Every test must call this first. mContentFragment is the calculator only after
     * openThroughSettings has switched the content.
     */
    private void open() {
        main = AppDriver.start();
        AppDriver.openThroughSettings(main, "CALCULATOR");
        calc = (CalculatorFragment) main.mContentFragment;
    }

    /** Presses the keys with these ids on a keypad page. */
    private static void press(View page, int... ids) {
        // Idling after each click lets posted preview updates run before the next key, as they
        // would between a user's taps.
        for (int id : ids) {
            page.findViewById(id).performClick();
            AppDriver.idle();
        }
    }

    private String formula() {
        return calc.formulaEditText.getText().toString();
    }

    private String preview() {
        return calc.resultTextView.getText().toString();
    }

    /** The display form of a number: en dash for minus. */
    private static String shown(double value, int decimals) {
        // Example: shown(Math.acos(0.5), 10) rounds 1.0471975511965976 to "1.0471975512".
        // shown(-21, 0) gives "–21". toPlainString keeps 60 as "60" even though stripTrailingZeros
        // yields 6E+1.
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros()
                .toPlainString().replace('-', '\u2013');
    }

    @Test
    public void expressionPreviewResultAndHistory() {
        open();
        AppDriver.keys(calc.keypadView, "1234+3*4");
        // The formula shows grouping and ×, while the preview applies precedence: 3×4 = 12, then
        // 1234 + 12 = 1246.
        assertEquals("1,234+3\u00d74", formula());
        assertEquals("1,246", preview());

        AppDriver.keys(calc.keypadView, "=");
        // After "=" the answer replaces the formula and the preview empties. The history row keeps
        // the raw keys without separators.
        assertEquals("1,246", formula());
        assertEquals("", preview());
        HistoryCache cache = HistoryCache.getCalcInstance(main);
        cache.reload(main);
        // reload refreshes the cache from storage before reading. Index 0 is the only row at this
        // point.
        CalcHistoryTable$CalcHistoryRow row = (CalcHistoryTable$CalcHistoryRow) cache.rows.get(0);
        assertEquals("1234+3*4", row.formula);
        assertEquals("1246", row.result);
        CalcHistoryFragment drawer = (CalcHistoryFragment) calc.historyFragment;
        assertEquals(1, drawer.historyList.getAdapter().getCount());

        // "=" again repeats the last operation (×4); a digit then starts a new expression
        AppDriver.keys(calc.keypadView, "=");
        // 1246 × 4 = 4984, and the repeat is stored as a second history row.
        assertEquals("4,984", formula());
        assertEquals(2, drawer.historyList.getAdapter().getCount());
        AppDriver.keys(calc.keypadView, "7");
        assertEquals("7", formula());
        // DEL, then an operator after "=" goes on from the answer
        AppDriver.keys(calc.keypadView, "<8-2=-");
        // From "7", "<" deletes it, 8−2 evaluates to 6, and "-" then continues from that answer.
        assertEquals("6\u2013", formula());
        // the pane's row menu inserts the newest row's expression, then its answer
        View item = drawer.historyList.getAdapter().getView(0, null, drawer.historyList);
        item.performClick();
        AppDriver.idle();
        // Row 0 is now the 8−2 entry. Menu item 1 inserts its expression in brackets after the
        // open operator.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        AppDriver.idle();
        assertEquals("6\u2013(8\u20132)", formula());
        item.performClick();
        AppDriver.idle();
        // Menu item 2 inserts the row's answer 6, joined to the closing bracket by an implied ×.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        AppDriver.idle();
        assertEquals("6\u2013(8\u20132)\u00d76", formula());
    }

    @Test
    public void scientificKeysInDegreesAndRadians() {
        open();
        press(calc.keypad1View, R.id.calc_sin_button);
        // Function keys come before their argument: sin then 30 in the default degree mode gives
        // 0.5.
        AppDriver.keys(calc.keypad1View, "30=");
        assertEquals("0.5", formula());
        press(calc.keypad1View, R.id.calc_clear_button, R.id.calc_root_button);
        AppDriver.keys(calc.keypad1View, "9");
        AppDriver.keys(calc.keypadView, "+4");
        // All keypad pages write into one formula: √9 + 4! = 3 + 24 = 27.
        press(calc.keypad1View, R.id.calc_fact_button);
        assertEquals(shown(3 + 24, 0), preview());
        press(calc.keypad1View, R.id.calc_clear_button, R.id.calc_log_button);
        // log is base 10 here, since 1000 previews as 3.
        AppDriver.keys(calc.keypad1View, "1000");
        assertEquals("3", preview());
        press(calc.keypad2View, R.id.calc_clear_button, R.id.calc_arccos_button);
        AppDriver.keys(calc.keypad2View, "0.5");
        // arccos 0.5 is 60 degrees, shown at ten decimals as "60".
        assertEquals(shown(60, 10), preview());

        // Toggling to radians recomputes the open formula's preview.
        press(calc.keypad2View, R.id.calc_degrad_button);
        assertEquals("Rad", calc.degRadTextView.getText().toString());
        assertEquals(shown(Math.acos(0.5), 10), preview());
        press(calc.keypad2View, R.id.calc_clear_button);
        press(calc.keypad1View, R.id.calc_sin_button);
        AppDriver.keys(calc.keypad1View, "30");
        // sin 30 in radians is about −0.9880316241, shown with an en dash.
        assertEquals(shown(Math.sin(30), 10), preview());
        // the label under the formula toggles back
        calc.degRadTextView.performClick();
        AppDriver.idle();
        // Switching back to degrees turns the same sin 30 into 0.5 again.
        assertEquals("0.5", preview());
    }

    @Test
    public void memoryKeys() {
        open();
        AppDriver.keys(calc.keypad2View, "12.5");
        press(calc.keypad2View, R.id.calc_mplus_button);
        assertEquals("M: 12.5", main.getSupportActionBar().getTitle().toString());
        // C clears the formula but not memory, so M− of 3 gives 12.5 − 3 = 9.5.
        AppDriver.keys(calc.keypad2View, "C3");
        press(calc.keypad2View, R.id.calc_mminus_button);
        assertEquals("M: 9.5", main.getSupportActionBar().getTitle().toString());
        // MR after a number multiplies by the memory
        press(calc.keypad2View, R.id.calc_mr_button);
        // 3 × 9.5 = 28.5.
        assertEquals(shown(3 * 9.5, 10), preview());
        // MC empties memory, and the title falls back to the screen name.
        press(calc.keypad2View, R.id.calc_mc_button);
        assertEquals("Calculator", main.getSupportActionBar().getTitle().toString());
        // a whole memory shows without ".0"; M+ then M- of one number gives the plain title
        AppDriver.keys(calc.keypad2View, "C25");
        press(calc.keypad2View, R.id.calc_mplus_button);
        assertEquals("M: 25", main.getSupportActionBar().getTitle().toString());
        press(calc.keypad2View, R.id.calc_mminus_button);
        // 25 − 25 leaves memory at zero, which shows the plain title.
        assertEquals("Calculator", main.getSupportActionBar().getTitle().toString());
        // M+ takes the value as the preview rounds it, not the double's 0.30000000000000004
        AppDriver.keys(calc.keypadView, "C0.1+0.2");
        press(calc.keypad2View, R.id.calc_mplus_button);
        assertEquals("M: 0.3", main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void memoryRecallAfterAnAnswerStartsANewExpression() {
        open();
        AppDriver.keys(calc.keypadView, "3");
        press(calc.keypad2View, R.id.calc_mplus_button);
        AppDriver.keys(calc.keypadView, "C2+5=");
        assertEquals("7", formula());
        // With memory 3 and the answer 7 showing, MR starts over with 3 rather than multiplying to
        // 21.
        press(calc.keypad2View, R.id.calc_mr_button);
        assertEquals("3", formula());
    }

    @Test
    public void percentSignBracketsPowerAndReciprocal() {
        open();
        View page = calc.keypadView;
        AppDriver.keys(page, "50+");
        AppDriver.keys(page, "10");
        press(page, R.id.calc_percent_button);
        assertEquals("50+10%", formula());
        // The percent applies to its own number only: 50 + 10/100 = 50.1, not 10% of 50.
        assertEquals(shown(50 + 10 / 100.0, 10), preview());

        AppDriver.keys(page, "C7");
        press(page, R.id.calc_plus_minus_button);
        // ± on 7 opens a bracket with a negated number, and ×3 previews −21.
        assertEquals("(\u20137", formula());
        AppDriver.keys(page, "*3");
        assertEquals(shown(-21, 0), preview());

        AppDriver.keys(page, "C2");
        press(page, R.id.calc_bracket_button);
        AppDriver.keys(page, "3+4");
        press(page, R.id.calc_bracket_button);
        // A bracket after a digit opens with an implied ×, and the second press closes it: 2 × 7 =
        // 14.
        assertEquals("2\u00d7(3+4)", formula());
        assertEquals("14", preview());

        AppDriver.keys(page, "C2");
        press(page, R.id.calc_power_button);
        AppDriver.keys(page, "10");
        // 2 to the power 10 = 1024, grouped as "1,024".
        assertEquals("1,024", preview());

        AppDriver.keys(page, "C8");
        press(page, R.id.calc_dividex_button);
        AppDriver.keys(page, "4");
        assertEquals("2", preview());
    }

    @Test
    public void numberOfDecimalsAndEvaluationErrors() {
        open();
        shadowOf(main).clickMenuItem(R.id.menu_calc_num_of_decimals);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing item 2 sets two decimals, as 10/3 then previews as 3.33 and "=" keeps that
        // rounded value.
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        AppDriver.keys(calc.keypadView, "10/3");
        assertEquals("3.33", preview());
        AppDriver.keys(calc.keypadView, "=");
        assertEquals("3.33", formula());

        AppDriver.keys(calc.keypadView, "C5/0=");
        assertEquals("Invalid operation (Infinity)", ShadowToast.getTextOfLatestToast());
        // Division by zero only toasts; the formula stays unevaluated as "5÷0".
        assertEquals("5\u00f70", formula());
        AppDriver.keys(calc.keypadView, "C0/0=");
        assertEquals("Invalid operation (NaN)", ShadowToast.getTextOfLatestToast());
        press(calc.keypad1View, R.id.calc_clear_button, R.id.calc_root_button, R.id.calc_result_button);
        // √ with no operand followed by "=" is rejected as a format error.
        assertEquals("Wrong format", ShadowToast.getTextOfLatestToast());

        // 15 digits per number at most
        AppDriver.keys(calc.keypadView, "C1234567890123456");
        // The sixteenth key is refused with a toast, so the formula keeps the first fifteen
        // digits, grouped in threes.
        assertEquals("Up to 15 digits can be entered.", ShadowToast.getTextOfLatestToast());
        assertEquals("123,456,789,012,345", formula());
    }
}
