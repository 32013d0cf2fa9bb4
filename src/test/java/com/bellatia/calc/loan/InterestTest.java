/*
 * Exercises the interest calculator: tests start the main activity, open the screen through
 * settings, choose spinner options, type into fields with keypad buttons and press RESULT. The
 * shown results are then compared with sums worked out in each test. Cases cover simple and
 * monthly compounding interest with tax, solving for the rate, the monthly deposit or the period
 * with the answer written back into its field, validation toasts, and inputs kept across a
 * restart. A @Before hook clears two statics so each test begins with no database helper and no
 * interest history cache.
 */
package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import app.calc.ui.InterestFragment;

import com.bellatia.calc.loan.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InterestTest {

    /**
     * Without this, a history row saved by an earlier test would remain and the single-row check
     * in the first test would fail.
     */
    @Before
    public void freshProcess() {
        // statics of the app's process: a new one per test
        app.history.CalcDatabaseHelper.instance = null;
        app.history.HistoryCache.interestInstance = null;
    }

    private static InterestFragment open() {
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "INTEREST");
        return (InterestFragment) main.mContentFragment;
    }

    /**
     * A null field keeps the current focus, which is used for pressing RESULT alone. '.', '=' and
     * 'C' map to fixed ids, and any other character is looked up as calc_num_<c>_button by name,
     * so only digits resolve to a key. An unknown name gives id 0 from getIdentifier. After each
     * click, 500 ms of main-looper time passes so delayed work settles before the next key.
     */
    private static void type(InterestFragment f, View field, String keys) {
        if (field != null) {
            field.requestFocus();
            AppDriver.idle();
        }
        for (char c : keys.toCharArray()) {
            int id = c == '.' ? R.id.calc_dot_button
                    : c == '=' ? R.id.calc_result_button
                    : c == 'C' ? R.id.calc_clear_button
                    : f.getResources().getIdentifier("calc_num_" + c + "_button", "id", f.getActivity().getPackageName());
            f.keypadView.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /**
     * After setting the position, the item-selected listener is called directly with the same
     * position. This makes the fragment handle the choice before the test goes on, whether or not
     * setSelection alone delivered the event.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        AppDriver.idle();
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), position, position);
        AppDriver.idle();
    }

    /**
     * Keeps only digits, the point and '-', so grouped or suffixed text such as "1,234.50%" parses
     * as 1234.5.
     */
    private static double shown(TextView view) {
        return Double.parseDouble(view.getText().toString().replaceAll("[^0-9.\\-]", ""));
    }

    @Test
    public void monthlyInstallmentsWithSimpleInterestAndTax() {
        InterestFragment f = open();
        type(f, f.depositEditText, "100");
        type(f, f.periodEditText, "12");
        type(f, f.interestRateEditText, "12");
        type(f, f.taxRateEditText, "15.4");
        // the focused field, the lowest, stands above the keypad
        AppDriver.assertAbove(f.taxRateEditText, f.keypadView);
        type(f, null, "=");
        // payment k of 12 earns 12%·k/12: interest = 100·0.01·(12·13/2)
        double interest = 100 * 0.01 * 78, tax = interest * 0.154;
        // Twelve deposits of 100 make 1200 principal, so total savings are 1200 + 78 − 12.012 =
        // 1265.988.
        assertEquals(1200, shown(f.totalPrincipalTextView), 0.005);
        assertEquals(interest, shown(f.preTaxInterestTextView), 0.005);
        assertEquals(tax, shown(f.taxesTextView), 0.005);
        assertEquals(interest - tax, shown(f.afterTaxInterestTextView), 0.005);
        assertEquals(1200 + interest - tax, shown(f.totalSavingsTextView), 0.005);
        assertEquals(View.VISIBLE, f.resultLayout.getVisibility());
        // The single result is stored as one history row, which holds because freshProcess emptied
        // the cache.
        assertEquals(1, app.history.HistoryCache.getInterestInstance(f.appContext).rows.size());
    }

    @Test
    public void monthlyCompoundingAddsTheApr() {
        InterestFragment f = open();
        select(f.interestTypeSpinner, 1); // monthly compounding
        type(f, f.depositEditText, "100");
        type(f, f.periodEditText, "12");
        type(f, f.interestRateEditText, "12");
        type(f, null, "=");
        // Deposit k compounds k months at 1%, so the sum is 100·1.01·(1.01^12 − 1)/0.01 ≈ 1280.93.
        double maturity = 0;
        for (int k = 1; k <= 12; k++) {
            maturity += 100 * Math.pow(1.01, k);
        }
        assertEquals(maturity, shown(f.totalSavingsTextView), 0.005);
        // The APR is the effective yearly rate (1.01^12 − 1)·100 ≈ 12.6825%, checked to half a
        // thousandth.
        assertEquals((Math.pow(1.01, 12) - 1) * 100, shown(f.aprTextView), 0.0005);
    }

    @Test
    public void theSolvedUnknownIsWrittenBackIntoItsField() {
        InterestFragment f = open();
        select(f.calcTypeSpinner, 2); // the rate at which 100 a month reaches a target
        type(f, f.depositEditText, "1300");
        type(f, f.periodEditText, "12");
        type(f, f.monthlyDepositEditText, "100");
        type(f, null, "=");
        // (1300/100 - 12)·24 / (12·13) = 0.153846, kept to three decimals of the percent
        assertEquals(15.385, f.interestRateEditText.getValueOrDefault(0), 1e-9);
        assertEquals(1300, shown(f.totalSavingsTextView), 0.005);
        // the result panel's share carries the solved rate
        f.getView().findViewById(R.id.result_share_imageview).performClick();
        // The share click starts a chooser, and the shared text sits in the intent wrapped under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(f.getActivity()).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("15.385%"));

        f.keypadBackImageView.performClick();
        AppDriver.idle();
        select(f.calcTypeSpinner, 1); // the monthly deposit that reaches the target
        type(f, f.interestRateEditText, "C12"); // C clears the solved rate
        type(f, null, "=");
        // 0.12·78/12 = 0.78 of interest per unit of monthly deposit plus 12 deposits gives 12.78,
        // and 1300/12.78 ≈ 101.72 after rounding to cents.
        double payment = Math.round(1300 / (0.12 * 78 / 12 + 12) * 100) / 100.0;
        assertEquals(payment, f.monthlyDepositEditText.getValueOrDefault(0), 0);
        assertEquals(payment, shown(f.expectedDepositTextView), 0);
        // The solved field is expected to be disabled while it is the unknown.
        assertTrue(!f.monthlyDepositEditText.isEnabled());

        f.keypadBackImageView.performClick();
        AppDriver.idle();
        select(f.calcTypeSpinner, 3); // the period that reaches the target with 100 a month
        type(f, f.monthlyDepositEditText, "100");
        type(f, null, "=");
        // n + 0.12·n(n+1)/24 = 13 gives n = 12
        assertEquals(12, f.periodEditText.getValueOrDefault(0), 0.005);
    }

    @Test
    public void aPeriodSolvedInYearsIsWrittenBackInYears() {
        InterestFragment f = open();
        select(f.periodUnitSpinner, 1); // years
        // The period is entered and solved in years here.
        select(f.calcTypeSpinner, 3); // the period that reaches 1278 with 100 a month
        type(f, f.depositEditText, "1278");
        type(f, f.monthlyDepositEditText, "100");
        type(f, f.interestRateEditText, "12");
        type(f, null, "=");
        // n + 0.12·n(n+1)/24 = 12.78 gives n = 12 months: 1 year
        assertEquals(1, f.periodEditText.getValueOrDefault(0), 0.005);
        assertEquals(1278, shown(f.totalSavingsTextView), 0.005);
    }

    @Test
    public void aHiddenInitialDepositIsLeftOutOfASolvedDeposit() {
        InterestFragment f = open();
        // Ticking the option and entering 500 sets up a deposit that the solved calc type should
        // then ignore.
        f.initialDepositOptionCheckBox.performClick();
        AppDriver.idle();
        type(f, f.initialDepositEditText, "500");
        select(f.calcTypeSpinner, 1); // the monthly deposit that reaches 1278: the option hides
        assertEquals(View.GONE, f.initialOptionLayout.getVisibility());
        type(f, f.depositEditText, "1278");
        type(f, f.periodEditText, "12");
        type(f, f.interestRateEditText, "12");
        type(f, null, "=");
        // 1278 / (0.12·78/12 + 12) = 100 a month, and nothing more
        assertEquals(100, f.monthlyDepositEditText.getValueOrDefault(0), 0);
        // A principal of 1200 with no 500 added shows that the hidden initial deposit played no
        // part.
        assertEquals(1200, shown(f.totalPrincipalTextView), 0.005);
        assertEquals(1278, shown(f.totalSavingsTextView), 0.005);
    }

    @Test
    public void inputsAreRememberedAcrossARestartAndEmptyInputsRefused() {
        InterestFragment f = open();
        // The refusal toasts come in the order deposit, interest rate, then period, one per RESULT
        // press while that field is empty.
        type(f, null, "=");
        assertEquals(f.getString(R.string.alert_deposit_amount), ShadowToast.getTextOfLatestToast());
        type(f, f.depositEditText, "250");
        type(f, null, "=");
        assertEquals(f.getString(R.string.alert_interest_rate), ShadowToast.getTextOfLatestToast());
        type(f, f.interestRateEditText, "2.5");
        type(f, null, "=");
        assertEquals(f.getString(R.string.alert_period), ShadowToast.getTextOfLatestToast());
        type(f, f.periodEditText, "6");
        // Only finish is called, so whatever kept the values ran before a new activity is started
        // below.
        f.getActivity().finish();

        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "PERCENT"); // the on-launch choice changes only
        AppDriver.openThroughSettings(main, "INTEREST"); // to another value
        InterestFragment again = (InterestFragment) main.mContentFragment;
        // The values come back as typed, but no result is checked after the restart.
        assertEquals(250, again.depositEditText.getValueOrDefault(0), 0);
        assertEquals(6, again.periodEditText.getValueOrDefault(0), 0);
        assertEquals(2.5, again.interestRateEditText.getValueOrDefault(0), 0);
    }
}
