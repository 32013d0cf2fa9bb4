/*
 * Keeps the root and five text views of a loan schedule row; LoanTableAdapter stores it as the row
 * view's tag for reuse.
 */
package app.history.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

public final class LoanScheduleRowHolder {
    public ViewGroup rootView;
    public TextView noTextView;
    public TextView paymentView;
    public TextView principalView;
    public TextView interestView;
    public TextView balanceView;
}
