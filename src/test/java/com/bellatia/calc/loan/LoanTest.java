/*
 * Drives the loan calculator, which AppDriver.start shows first, under Robolectric. Inputs are
 * typed with keypad buttons and RESULT is pressed, then the schedule rows and totals are compared
 * with an amortization rebuilt in the test at two-decimal rounding. Other tests cover a fractional
 * month count, reopening a history row through its popup menu, and sharing the result and the
 * table as text and as a CSV file. Further tests cover inputs kept across a restart, level
 * principal with an interest-only period in years, a balloon loan, and refused invalid inputs. A
 * @Before hook clears the static row cache and database helper so history counts start from zero.
 */
package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.calc.ui.LoanHistoryFragment;
import app.calc.ui.LoanFragment;
import app.history.RowCache;

import com.bellatia.calc.loan.db.LoanHistoryTable$LoanHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoanTest {

    /**
     * Each test counts saved history rows, which would carry over between tests if these statics
     * were kept.
     */
    @Before
    public void freshProcess() {
        // statics of the app's process: a new one per test
        RowCache.loanCache = null;
        app.history.CalcDatabaseHelper.instance = null;
    }

    /**
     * Unlike the interest test's helper, this one finds buttons on the activity and never moves
     * focus, so callers focus a field first. Only '.', '=', 'C' and digits map to a key, and each
     * click is followed by 500 ms of looper time.
     */
    private static void type(MainActivity main, String keys) {
        for (char c : keys.toCharArray()) {
            int id = c == '.' ? R.id.calc_dot_button
                    : c == '=' ? R.id.calc_result_button
                    : c == 'C' ? R.id.calc_clear_button
                    : main.getResources().getIdentifier("calc_num_" + c + "_button", "id", main.getPackageName());
            main.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static void focus(View field) {
        field.requestFocus();
        AppDriver.idle();
    }

    /**
     * Strips grouping, currency and suffix characters so a cell such as "10,327.97" parses as a
     * number.
     */
    private static double shown(View view) {
        return Double.parseDouble(((TextView) view).getText().toString().replaceAll("[^0-9.\\-]", ""));
    }

    /**
     * Rounds to cents the way the expected schedule is built, for example r2(10327.9712) =
     * 10327.97.
     */
    private static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Enters principal, period and rate with the keypad and presses RESULT. */
    private static LoanFragment enter(MainActivity main, String principal, String months, String rate) {
        fill(main, principal, months, rate);
        type(main, "=");
        return (LoanFragment) main.mContentFragment;
    }

    /**
     * Each field is focused before its digits, because type only clicks buttons and the keypad
     * writes into the focused field.
     */
    private static void fill(MainActivity main, String principal, String months, String rate) {
        LoanFragment loan = (LoanFragment) main.mContentFragment;
        focus(loan.principalEdit);
        type(main, principal);
        focus(loan.periodEdit);
        type(main, months);
        focus(loan.interestRateEdit);
        type(main, rate);
    }

    /** The schedule row as the table shows it: no, payment, principal, interest, balance. */
    private static double[] row(LoanFragment loan, int n) {
        View v = loan.adapter.getView(n, null, loan.listView);
        return new double[] {shown(v.findViewById(R.id.no_textview)), shown(v.findViewById(R.id.payment_textview)),
                shown(v.findViewById(R.id.principal_textview)), shown(v.findViewById(R.id.interest_textview)),
                shown(v.findViewById(R.id.balance_textview))};
    }

    @Test
    public void levelPaymentScheduleIsShownAndSavedToHistory() {
        MainActivity main = AppDriver.start();
        LoanFragment loan = enter(main, "120000", "12", "6");

        // With i = 0.005 and v = 1.005^12 ≈ 1.061678, the level payment is 120000·0.005·v/(v − 1)
        // ≈ 10327.97.
        double p = 120000, i = 0.06 / 12, v = Math.pow(1 + i, 12);
        double a = r2(p * i * v / (v - 1));
        double balance = p, total = 0, interestSum = 0;
        for (int m = 1; m <= 12; m++) {
            // Interest is rounded to cents on the rounded balance each month, for example
            // 120000·0.005 = 600.00 in month 1.
            double interest = r2(balance * i);
            // The last month repays whatever balance is left, so cent drift from rounding closes
            // at exactly zero and that payment may differ from a by a few cents.
            double principalPart = m == 12 ? balance : r2(a - interest);
            double payment = principalPart + interest;
            balance = r2(balance - principalPart);
            total += payment;
            interestSum += interest;
            double[] shownRow = row(loan, m);
            assertEquals(m, shownRow[0], 0);
            assertEquals(payment, shownRow[1], 0.005);
            assertEquals(principalPart, shownRow[2], 0.005);
            assertEquals(interest, shownRow[3], 0.005);
            assertEquals(balance, shownRow[4], 0.005);
        }
        // Twelve month rows plus the header.
        assertEquals(13, loan.adapter.getCount());
        // The monthly figures are the totals divided by 12, with a cent of slack for the two
        // roundings.
        assertEquals(r2(total / 12), shown(loan.monthlyPaymentView), 0.011);
        assertEquals(r2(total), shown(loan.totalPaymentView), 0.011);
        assertEquals(r2(interestSum / 12), shown(loan.monthlyInterestView), 0.011);
        assertEquals(r2(interestSum), shown(loan.totalInterestView), 0.011);
        assertEquals(View.VISIBLE, loan.resultLayout.getVisibility());
        // Showing the results hides the keypad.
        assertEquals(View.GONE, loan.keypadView.getVisibility());

        List<?> rows = RowCache.getLoanCache(RuntimeEnvironment.getApplication()).getRows();
        assertEquals(1, rows.size());
        // The history row stores the principal as a number string and the period as typed.
        LoanHistoryTable$LoanHistoryRow saved = (LoanHistoryTable$LoanHistoryRow) rows.get(0);
        assertEquals(120000, Double.parseDouble(saved.principal), 0);
        assertEquals("12", saved.period);
        LoanHistoryFragment pane = (LoanHistoryFragment) loan.historyFragment;
        assertEquals(1, pane.list.getAdapter().getCount());
        // The history pane shows the principal with grouping, as 120,000.
        assertTrue(AppDriver.texts(pane.list.getAdapter().getView(0, null, pane.list)).toString().contains("120,000"));
    }

    @Test
    public void aFractionalMonthCountFromTheKeypadGivesASchedule() {
        MainActivity main = AppDriver.start();
        LoanFragment loan = (LoanFragment) main.mContentFragment;
        focus(loan.principalEdit);
        type(main, "1200");
        focus(loan.periodEdit);
        // The period field ignores the dot, so 12.5 can only be reached by typing the division and
        // evaluating it with '='.
        AppDriver.keys(loan.keypadView, "25/2="); // the dot key is ignored here, 25÷2 gives 12.5
        assertEquals(12.5, loan.periodEdit.getValueOrDefault(0), 0);
        focus(loan.interestRateEdit);
        type(main, "12=");

        // 13 monthly rows under the header, and the payments repay the principal once
        assertEquals(14, loan.adapter.getCount());
        assertEquals(View.VISIBLE, loan.resultLayout.getVisibility());
        assertTrue(shown(loan.totalInterestView) > 0);
        // Total paid minus total interest equals the 1200 principal, so the partial month still
        // closes the balance.
        assertEquals(1200, shown(loan.totalPaymentView) - shown(loan.totalInterestView), 0.005);
    }

    @Test
    public void aHistoryRowReopensItsInputsAndResults() {
        MainActivity main = AppDriver.start();
        LoanFragment loan = enter(main, "240000", "24", "3");
        // Kept to check that reopening the history row restores the level-payment result exactly
        // as first shown.
        String monthly = ((TextView) loan.monthlyPaymentView).getText().toString();
        select(loan.repayTypeSpinner, 1); // results for level principal, not saved
        loan.keypadBackView.performClick();
        type(main, "CC"); // C clears the focused field, then AC all four
        assertEquals("", loan.principalEdit.getText().toString());

        LoanHistoryFragment pane = (LoanHistoryFragment) loan.historyFragment;
        View item = pane.list.getAdapter().getView(0, null, pane.list);
        // Tapping the history item opens an AlertDialog menu, read below as the latest dialog.
        item.findViewById(R.id.item_touch_view).performClick();
        AppDriver.idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        items.performItemClick(items.getChildAt(1), 1, 1); // send to calculator
        // Two seconds of looper time let any delayed loading from the menu choice finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(240000, loan.principalEdit.getValueOrDefault(0), 0);
        assertEquals(24, loan.periodEdit.getValueOrDefault(0), 0);
        assertEquals(3, loan.interestRateEdit.getValueOrDefault(0), 0);
        // The repay type returns to level payment, the one that was saved, not the level principal
        // chosen later.
        assertEquals(0, loan.repayTypeSpinner.getSelectedItemPosition());
        assertEquals(monthly, ((TextView) loan.monthlyPaymentView).getText().toString());
        assertEquals(View.VISIBLE, loan.resultLayout.getVisibility());
        // Twenty-four month rows plus the header.
        assertEquals(25, loan.adapter.getCount());
    }

    /**
     * Polls up to 100 rounds, idling the main looper and sleeping 50 ms each time, so a share
     * started after later work is still caught. It returns the intent wrapped in a chooser when
     * there is one, otherwise the started intent, and fails after about five seconds.
     */
    private static Intent nextShare(MainActivity main) throws InterruptedException {
        for (int t = 0; t < 100; t++) {
            AppDriver.idle();
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null) {
                Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
                return inner != null ? inner : started;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing shared");
    }

    /**
     * Clicks entry item of the list in the most recently shown dialog.
     */
    private static void pick(int item) {
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        items.performItemClick(items.getChildAt(item), item, item);
    }

    @Test
    public void theResultAndTheTableAreSharedAsTextAndCsv() throws Exception {
        MainActivity main = AppDriver.start();
        enter(main, "1000", "10", "12");
        // level payment 1000 at 1% a month over 10 months: A = 105.58
        main.findViewById(R.id.result_share_imageview).performClick();
        String text = nextShare(main).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("1,000"));
        assertTrue(text, text.contains("10 months"));
        assertTrue(text, text.contains("105.58"));

        main.findViewById(R.id.table_share_imageview).performClick();
        AppDriver.idle();
        // Entry 0 of the table-share menu shares plain text.
        pick(0);
        String table = nextShare(main).getStringExtra(Intent.EXTRA_TEXT);
        String[] lines = table.split("\n");
        // One header line plus ten month lines.
        assertEquals(11, lines.length);
        // Month 1 pays 105.58, of which interest is 1% of 1000 = 10 and principal 95.58, leaving
        // 904.42. Fields are comma-separated and unquoted.
        assertEquals("1,105.58,95.58,10,904.42", lines[1]);

        main.findViewById(R.id.table_share_imageview).performClick();
        AppDriver.idle();
        // Entry 1 asks for a file name, which is accepted as offered, and then shares the file as
        // a stream.
        pick(1);
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent csv = nextShare(main);
        android.net.Uri uri = csv.getParcelableExtra(Intent.EXTRA_STREAM);
        String file = new String(main.getContentResolver().openInputStream(uri).readAllBytes(), "UTF-8");
        // The file begins with a UTF-8 byte order mark, and every value after the month number is
        // quoted, so grouping commas cannot split a cell.
        assertTrue(file.startsWith("\ufeff"));
        assertTrue(file, file.contains("1,\"105.58\",\"95.58\",\"10\",\"904.42\""));
    }

    @Test
    public void inputsAreRememberedAcrossARestart() {
        MainActivity main = AppDriver.start();
        LoanFragment loan = (LoanFragment) main.mContentFragment;
        focus(loan.principalEdit);
        type(main, "5000");
        focus(loan.periodEdit);
        type(main, "36");
        focus(loan.interestRateEdit);
        type(main, "4.5");
        main.finish();

        // A new activity started after finish must show the three values typed before it.
        LoanFragment again = (LoanFragment) AppDriver.start().mContentFragment;
        assertEquals(5000, again.principalEdit.getValueOrDefault(0), 0);
        assertEquals(36, again.periodEdit.getValueOrDefault(0), 0);
        assertEquals(4.5, again.interestRateEdit.getValueOrDefault(0), 0);
    }

    /**
     * Same as the interest test's helper, but with no idle after the listener call.
     */
    private static void select(android.widget.Spinner spinner, int position) {
        spinner.setSelection(position);
        AppDriver.idle();
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), position, position);
    }

    @Test
    public void levelPrincipalWithAGracePeriodInYears() {
        MainActivity main = AppDriver.start();
        LoanFragment loan = (LoanFragment) main.mContentFragment;
        fill(main, "12000", "3", "12"); // 3 years, the first (grace) year interest only
        focus(loan.interestOnlyPeriodEdit);
        type(main, "1");
        select(loan.repayTypeSpinner, 1);
        select(loan.periodUnitSpinner, 1);
        select(loan.interestOnlyUnitSpinner, 1);
        type(main, "=");

        // Thirty-six month rows plus the header.
        assertEquals(37, loan.adapter.getCount());
        double[] first = row(loan, 1), twelfth = row(loan, 12);
        // During the grace year each payment is interest only: 12000·1% = 120, with no principal
        // repaid.
        assertEquals(120, first[1], 0.005);
        assertEquals(0, first[2], 0.005);
        assertEquals(12000, twelfth[4], 0.005);
        // The sum starts with the twelve grace months of 120 each.
        double balance = 12000, interestSum = 12 * 120.0;
        for (int m = 13; m <= 36; m++) {
            double interest = r2(balance * 0.01);
            // Level principal spreads 12000 over the 24 remaining months at 500 each, and the last
            // month takes whatever balance is left.
            double principalPart = m == 36 ? balance : 500;
            balance = r2(balance - principalPart);
            interestSum += interest;
            double[] shownRow = row(loan, m);
            assertEquals(principalPart, shownRow[2], 0.005);
            assertEquals(interest, shownRow[3], 0.005);
            assertEquals(principalPart + interest, shownRow[1], 0.005);
        }
        assertEquals(r2(interestSum), shown(loan.totalInterestView), 0.011);
        assertEquals(r2(12000 + interestSum), shown(loan.totalPaymentView), 0.011);
    }

    @Test
    public void balloonPaysInterestMonthlyAndThePrincipalAtTheEnd() {
        MainActivity main = AppDriver.start();
        LoanFragment loan = (LoanFragment) main.mContentFragment;
        fill(main, "50000000", "6", "6");
        select(loan.repayTypeSpinner, 2);
        type(main, "=");
        for (int m = 1; m <= 5; m++) {
            // 50,000,000 at 6%/12 = 0.5% is 250,000 a month, and the balance stays whole until the
            // last month.
            assertEquals(250000, row(loan, m)[1], 0.005);
            assertEquals(50000000, row(loan, m)[4], 0.005);
        }
        double[] last = row(loan, 6);
        // The last payment adds the full principal to that month's 250,000 of interest.
        assertEquals(50250000, last[1], 0.005);
        assertEquals(50000000, last[2], 0.005);
        assertEquals(0, last[4], 0.005);
        // Six months of 250,000 make 1,500,000 in interest.
        assertEquals(1500000, shown(loan.totalInterestView), 0.005);
        assertEquals(51500000, shown(loan.totalPaymentView), 0.005);
    }

    @Test
    public void invalidInputsAreRefusedWithAToastAndTheKeypadStays() {
        MainActivity main = AppDriver.start();
        LoanFragment loan = (LoanFragment) main.mContentFragment;
        // The refusal order is principal, period, interest rate, then the interest-only period.
        type(main, "=");
        assertEquals(main.getString(R.string.alert_loan_principal_amount), ShadowToast.getTextOfLatestToast());
        focus(loan.principalEdit);
        type(main, "1000");
        type(main, "=");
        assertEquals(main.getString(R.string.alert_period), ShadowToast.getTextOfLatestToast());
        // After the period toast, focus moves to the period field, so the next keys type there
        // without a focus call.
        assertTrue(loan.periodEdit.isFocused());
        type(main, "1.2"); // the period takes whole numbers: the dot is ignored
        assertEquals(12, loan.periodEdit.getValueOrDefault(0), 0);
        type(main, "=");
        assertEquals(main.getString(R.string.alert_interest_rate), ShadowToast.getTextOfLatestToast());
        type(main, "5");
        focus(loan.interestOnlyPeriodEdit);
        type(main, "12"); // a grace period as long as the term leaves no repayment month
        type(main, "=");
        assertEquals(main.getString(R.string.alert_interest_only_period), ShadowToast.getTextOfLatestToast());
        // On a refusal the keypad stays, the schedule stays empty, and nothing is added to
        // history.
        assertEquals(View.VISIBLE, loan.keypadView.getVisibility());
        assertEquals(0, loan.adapter.getCount());
        assertEquals(0, RowCache.getLoanCache(main).getRows().size());
    }
}
