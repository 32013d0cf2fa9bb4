/*
 * Saves one VAT field's current expression to preferences on each text change, with mode choosing
 * the field: 0 for rate, 1 for gross, 2 for net and any other value for the VAT amount. Each call
 * passes null for the other three values and zero for the last two arguments, so only one
 * expression is supplied per save.
 */
package app.calc.ui;

import android.text.Editable;
import android.text.TextWatcher;

import prefs.PrefUtils;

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
                PrefUtils.saveVatValues(owner.appContext, owner.rateEdit.expression, null, null, null, 0, 0);
                break;

            case 1:
                PrefUtils.saveVatValues(owner.appContext, null, owner.grossEdit.expression, null, null, 0, 0);
                break;

            case 2:
                PrefUtils.saveVatValues(owner.appContext, null, null, owner.netEdit.expression, null, 0, 0);
                break;

            default:
                PrefUtils.saveVatValues(owner.appContext, null, null, null, owner.vatEdit.expression, 0, 0);
                break;
        }

    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

}
