/*
 * Saves one InterestFragment input as the user types, with the field chosen by mode. On each
 * onTextChanged call it passes that field's current expression to AppUtils.saveInterestState, in
 * the argument slot that belongs to it, with null in every other object slot and 0 in the three
 * leading int slots. The before and after callbacks do nothing.
 */
package app.calc.ui;

import android.text.Editable;
import android.text.TextWatcher;

import util.AppUtils;

// Interest fragment text change watcher.
public final class TextChangeWatcher implements TextWatcher {

    public final InterestFragment owner;
    public final int mode;

    public TextChangeWatcher(InterestFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Mode maps to field as follows: 0 deposit, 1 interest rate, 2 initial deposit, 3 monthly
        // deposit, 4 period, and any other value tax rate. For example, mode 3 places the monthly
        // expression in the fifth argument. The expression is read from the field, not from s.
        switch (mode) {
            case 0:
                // depositEditText
                AppUtils.saveInterestState(owner.appContext, 0, 0, 0, owner.depositEditText.expression, null, null, null, null, null, null, null, null);
                break;
            case 1:
                // interestRateEditText.
                AppUtils.saveInterestState(owner.appContext, 0, 0, 0, null, null, null, null, null, owner.interestRateEditText.expression, null, null, null);
                break;
            case 2:
                // initialDepositEditText.
                AppUtils.saveInterestState(owner.appContext, 0, 0, 0, null, null, null, null, null, null, null, owner.initialDepositEditText.expression, null);
                break;
            case 3:
                // monthlyDepositEditText.
                AppUtils.saveInterestState(owner.appContext, 0, 0, 0, null, owner.monthlyDepositEditText.expression, null, null, null, null, null, null, null);
                break;
            case 4:
                // periodEditText.
                AppUtils.saveInterestState(owner.appContext, 0, 0, 0, null, null, owner.periodEditText.expression, null, null, null, null, null, null);
                break;
            default:
                // taxRateEditText.
                AppUtils.saveInterestState(owner.appContext, 0, 0, 0, null, null, null, owner.taxRateEditText.expression, null, null, null, null, null);
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
