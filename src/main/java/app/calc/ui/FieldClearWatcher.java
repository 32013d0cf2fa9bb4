package app.calc.ui;

import android.text.Editable;
import android.text.TextWatcher;

import util.AppUtils;

/**
 * Saves one tip input on every text change; kind 0 to 2 pick bill, tip percent and sales tax, and
 * any other value picks the number of people.
 */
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
        // Only the slot for the edited field is filled; the other three are passed as null.
        switch (kind) {
            case 0:
                AppUtils.saveTipInputs(owner.context, owner.billAmountEdit.text, null, null, null);
                return;
            case 1:
                AppUtils.saveTipInputs(owner.context, null, owner.tipPercentEdit.text, null, null);
                return;
            case 2:
                AppUtils.saveTipInputs(owner.context, null, null, owner.salesTaxEdit.text, null);
                return;
            default:
                AppUtils.saveTipInputs(owner.context, null, null, null, owner.numPeopleEdit.text);
                return;
        }
    }
}
