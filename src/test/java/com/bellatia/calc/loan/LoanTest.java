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

import app.calc.ui.CalcHistoryFragment;
import app.calc.ui.LoanFragment;
import app.history.RowCache;

import com.bellatia.calc.loan.db.LoanHistoryTable$LoanHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;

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

    private static void type(MainActivity main, String keys) {
        for (char c : keys.toCharArray()) {
            int id = c == '.' ? R.id.calc_dot_button
                    : c == '=' ? R.id.calc_result_button
                    : c == 'C' ? R.id.calc_clear_button
                    : main.getResources().getIdentifier("calc_num_" + c + "_button", "id", main.getPackageName());
            main.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void focus(View field) {
        field.requestFocus();
        AppDriver.idle();
    }

    private static double shown(View view) {
        return Double.parseDouble(((TextView) view).getText().toString().replaceAll("[^0-9.\\-]", ""));
    }

    private static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Enters principal, period (months) and rate with the keypad and presses RESULT. */
    private static LoanFragment enter(MainActivity main, String principal, String months, String rate) {
        LoanFragment loan = (LoanFragment) main.mContentFragment;
        focus(loan.principalEdit);
        type(main, principal);
        focus(loan.periodEdit);
        type(main, months);
        focus(loan.interestRateEdit);
        type(main, rate);
        type(main, "=");
        return loan;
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

        double p = 120000, i = 0.06 / 12, v = Math.pow(1 + i, 12);
        double a = r2(p * i * v / (v - 1));
        double balance = p, total = 0, interestSum = 0;
        for (int m = 1; m <= 12; m++) {
            double interest = r2(balance * i);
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
        assertEquals(13, loan.adapter.getCount());
        assertEquals(r2(total / 12), shown(loan.monthlyPaymentView), 0.005);
        assertEquals(r2(total), shown(loan.totalPaymentView), 0.005);
        assertEquals(r2(interestSum / 12), shown(loan.monthlyInterestView), 0.005);
        assertEquals(r2(interestSum), shown(loan.totalInterestView), 0.005);
        assertEquals(View.VISIBLE, loan.resultLayout.getVisibility());
        assertEquals(View.GONE, loan.keypadView.getVisibility());

        List<?> rows = RowCache.getLoanCache(RuntimeEnvironment.getApplication()).getRows();
        assertEquals(1, rows.size());
        LoanHistoryTable$LoanHistoryRow saved = (LoanHistoryTable$LoanHistoryRow) rows.get(0);
        assertEquals(120000, Double.parseDouble(saved.principal), 0);
        assertEquals("12", saved.period);
        CalcHistoryFragment pane = (CalcHistoryFragment) loan.historyFragment;
        assertEquals(1, pane.list.getAdapter().getCount());
        assertTrue(AppDriver.texts(pane.list.getAdapter().getView(0, null, pane.list)).toString().contains("120,000"));
    }

    @Test
    public void aHistoryRowReopensItsInputsAndResults() {
        MainActivity main = AppDriver.start();
        LoanFragment loan = enter(main, "240000", "24", "3");
        String monthly = ((TextView) loan.monthlyPaymentView).getText().toString();
        loan.keypadBackView.performClick();
        type(main, "C");
        assertEquals("", loan.principalEdit.getText().toString());

        CalcHistoryFragment pane = (CalcHistoryFragment) loan.historyFragment;
        View item = pane.list.getAdapter().getView(0, null, pane.list);
        item.findViewById(R.id.item_touch_view).performClick();
        AppDriver.idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        items.performItemClick(items.getChildAt(1), 1, 1); // send to calculator
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(240000, loan.principalEdit.getValueOrDefault(0), 0);
        assertEquals(24, loan.periodEdit.getValueOrDefault(0), 0);
        assertEquals(3, loan.interestRateEdit.getValueOrDefault(0), 0);
        assertEquals(monthly, ((TextView) loan.monthlyPaymentView).getText().toString());
        assertEquals(View.VISIBLE, loan.resultLayout.getVisibility());
    }

    @Test
    public void theResultIsSharedAsText() {
        MainActivity main = AppDriver.start();
        LoanFragment loan = enter(main, "1000", "10", "12");
        main.findViewById(R.id.result_share_imageview).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        if (send == null) {
            send = chooser;
        }
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("1,000"));
        assertTrue(text, text.contains("10 "));
        assertTrue(text, text.contains(((TextView) loan.totalPaymentView).getText().toString()));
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

        LoanFragment again = (LoanFragment) AppDriver.start().mContentFragment;
        assertEquals(5000, again.principalEdit.getValueOrDefault(0), 0);
        assertEquals(36, again.periodEdit.getValueOrDefault(0), 0);
        assertEquals(4.5, again.interestRateEdit.getValueOrDefault(0), 0);
    }
}
