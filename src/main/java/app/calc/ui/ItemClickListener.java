/*
 * Hides the loan fragment's keypad whenever any item in the attached adapter view is clicked,
 * whatever its position, view or id.
 */
package app.calc.ui;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final LoanFragment fragment;

    public ItemClickListener(LoanFragment loanFragment) {
        this.fragment = loanFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.fragment.hideKeypad();
    }
}
