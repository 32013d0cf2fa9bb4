package app.calc.ui;

import java.util.ArrayList;

import app.history.adapter.LoanAmounts;
import app.history.adapter.LoanTableAdapter;

/**
 * Renders the loan schedule: turns the four monthly arrays into the rows of the fragment's table
 * adapter.
 */
public final class LoanScheduleRenderer {
    public final LoanFragment fragment;
    public final double[] payments;
    public final double[] principals;
    public final double[] interests;
    public final double[] balances;

    /**
     * The arrays are kept as given, not copied. principals, interests and balances must be at
     * least as long as payments.
     */
    public LoanScheduleRenderer(LoanFragment fragment, double[] payments, double[] principals,
            double[] interests, double[] balances) {
        this.fragment = fragment;
        this.payments = payments;
        this.principals = principals;
        this.interests = interests;
        this.balances = balances;
    }

    /**
     * Replaces the table rows with one row per month, numbered from 1, and redraws the list.
     */
    public final void render() {
        LoanTableAdapter adapter = fragment.adapter;
        ArrayList<LoanAmounts> rows = new ArrayList<>();
        // payments sets the row count, and a shorter other array throws
        // ArrayIndexOutOfBoundsException. Empty arrays leave an empty table.
        for (int i = 0; i < payments.length; i++) {
            LoanAmounts amounts = new LoanAmounts();
            amounts.number = i + 1;
            amounts.payment = payments[i];
            amounts.principal = principals[i];
            amounts.interest = interests[i];
            amounts.balance = balances[i];
            rows.add(amounts);
        }
        adapter.rows = rows;
        // count comes from the new list, so it matches rows before the redraw.
        adapter.count = rows.size();
        adapter.notifyDataSetChanged();
    }
}
