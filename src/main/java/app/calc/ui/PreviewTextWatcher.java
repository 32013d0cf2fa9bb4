package app.calc.ui;

import android.text.Editable;
import android.text.TextWatcher;

import util.AppUtils;

/**
 * Saves one VAT field's expression on every keystroke. The mode picks the field, and null is
 * passed for all the others.
 */
public final class PreviewTextWatcher implements TextWatcher {

    // The listener's mode.
    public final int mode;
    public final VatFragment owner;

    public PreviewTextWatcher(VatFragment fragment, int mode) {
        this.mode = mode;
        owner = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0:
                // Only the non-null slot is written here; the trailing zeros are passed the same
                // way for every field.
                AppUtils.saveLastVatInput(owner.appContext, owner.rateEdit.expression, null, null, null, 0, 0);
                break;

            case 1:
                AppUtils.saveLastVatInput(owner.appContext, null, owner.grossEdit.expression, null, null, 0, 0);
                break;

            case 2:
                AppUtils.saveLastVatInput(owner.appContext, null, null, owner.netEdit.expression, null, 0, 0);
                break;

            default:
                AppUtils.saveLastVatInput(owner.appContext, null, null, null, owner.vatEdit.expression, 0, 0);
                break;
        }

    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

}
