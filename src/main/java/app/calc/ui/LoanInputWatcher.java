/*
 * Saves one loan input field's current expression each time its text changes. Each instance serves
 * one field, chosen by kind. onTextChanged reads that field's expression from the host
 * LoanFragment and hands it to AppUtils.saveLoanInput with the fragment's application context, so
 * each edit is stored as it is typed.
 */
package app.calc.ui;

import android.text.Editable;
import android.text.TextWatcher;

import util.AppUtils;

public final class LoanInputWatcher implements TextWatcher {
    // Selects which input field this watcher saves.
    public final int kind;
    public final LoanFragment host;

    public LoanInputWatcher(LoanFragment loanFragment, int kind) {
        this.kind = kind;
        this.host = loanFragment;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int kind = this.kind;
        LoanFragment loanFragment = this.host;
        // Each branch puts the field's expression in that field's own argument slot and passes
        // null in every other field slot.
        switch (kind) {
            case 0: {
                AppUtils.saveLoanInput(loanFragment.appContext, 0, null, loanFragment.principalEdit.expression, null, null, null, null);
                return;
            }
            case 1: {
                AppUtils.saveLoanInput(loanFragment.appContext, 0, null, null, loanFragment.periodEdit.expression, null, null, null);
                return;
            }
            case 2: {
                AppUtils.saveLoanInput(loanFragment.appContext, 0, null, null, null, loanFragment.interestRateEdit.expression, null, null);
                return;
            }
            default: {
                AppUtils.saveLoanInput(loanFragment.appContext, 0, loanFragment.interestOnlyPeriodEdit.expression, null, null, null, null, null);
                return;
            }
        }
    }
}
