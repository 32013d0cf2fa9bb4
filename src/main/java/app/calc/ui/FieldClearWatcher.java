/*
 * Writes one TipFragment input through AppUtils.saveTipInputs each time its text changes. The kind
 * picks the field and its argument slot: 0 for the bill amount, 1 for the tip percent, 2 for the
 * sales tax and anything else for the number of people. The remaining slots are passed null.
 */
package app.calc.ui;

import android.text.Editable;
import android.text.TextWatcher;

import util.AppUtils;

public final class FieldClearWatcher implements TextWatcher {
    public final int kind;
    public final TipFragment owner;

    public FieldClearWatcher(TipFragment tipFragment, int i) {
        this.kind = i;
        this.owner = tipFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (kind) {
            case 0:
                AppUtils.saveTipInputs(owner.appContext, owner.billAmountEdit.expression, null, null, null);
                return;
            case 1:
                AppUtils.saveTipInputs(owner.appContext, null, owner.tipPercentEdit.expression, null, null);
                return;
            case 2:
                AppUtils.saveTipInputs(owner.appContext, null, null, owner.salesTaxEdit.expression, null);
                return;
            // Kinds of 3 and up, and negative kinds, all land here and save the people count.
            default:
                AppUtils.saveTipInputs(owner.appContext, null, null, null, owner.numPeopleEdit.expression);
                return;
        }
    }
}
