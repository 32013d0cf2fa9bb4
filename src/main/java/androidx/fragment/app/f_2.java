package androidx.fragment.app;

import java.util.ArrayList;

import app.calc.ui.LoanFragment;
import app.history.adapter.LoanAmounts;
import app.history.adapter.LoanTableAdapter;

/**
 * Renders the loan schedule: turns the four monthly arrays into the rows of the fragment's table
 * adapter. Filed under this package by the minifier; it is the app's own code.
 */
public final class f_2 {
    public final LoanFragment fragment;
    public final double[] payments;
    public final double[] principals;
    public final double[] interests;
    public final double[] balances;

    public f_2(LoanFragment fragment, double[] payments, double[] principals, double[] interests,
            double[] balances) {
        this.fragment = fragment;
        this.payments = payments;
        this.principals = principals;
        this.interests = interests;
        this.balances = balances;
    }

    /**
     * Replaces the table rows with one row per month, numbered from 1, and redraws the list.
     */
    public final void e() {
        LoanTableAdapter adapter = fragment.adapter;
        ArrayList<LoanAmounts> rows = new ArrayList<>();
        // payments sets the row count, so the other three arrays must be at least as long.
        for (int i = 0; i < payments.length; i++) {
            LoanAmounts amounts = new LoanAmounts();
            // Months start at 1: index 0 is month 1, and index 11 is month 12.
            amounts.number = i + 1;
            amounts.payment = payments[i];
            amounts.principal = principals[i];
            amounts.interest = interests[i];
            amounts.balance = balances[i];
            rows.add(amounts);
        }
        // The rows are replaced as a whole, and count is set to match before the redraw.
        adapter.rows = rows;
        adapter.count = rows.size();
        // A full redraw, since every row may have changed.
        adapter.notifyDataSetChanged();
    }
}
