/*
 * Saves one discount input field to preferences on every text change. The type chosen at
 * construction decides which of the fragment's expression fields is read. It also decides which
 * argument slot of PrefUtils.saveValues receives that field, with null in every other slot. Each
 * field needs its own watcher, built with its own type.
 */
package app.calc.ui;

import android.text.Editable;
import android.text.TextWatcher;

import prefs.PrefUtils;

public final class DiscountInputWatcher implements TextWatcher {

    public DiscountInputWatcher(DiscountFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    /**
     * Saving happens only in onTextChanged; this callback and beforeTextChanged do nothing.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }
    
    /**
     * Reads the fragment's expression field rather than charSequence, so it saves whatever that
     * field holds when the callback fires.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Type to field: 0 principal, 1 tax rate, 2 discount, 3 to 5 the three extra discounts, 6
        // minus amount, and 7 or any other value the final amount. Slot order differs from type
        // order: type 3 fills the fifth value slot and type 6 the seventh. Editing a case
        // therefore means matching saveValues' parameter list.
        switch(this.type) {
            case 0: {
                PrefUtils.saveValues(this.fragment.appContext, 0, this.fragment.principalEditText.expression, null, null, null, null, null, null, null, null, null, null, null);
                break;
            }
            case 1: {
                PrefUtils.saveValues(this.fragment.appContext, 0, null, this.fragment.taxRateEditText.expression, null, null, null, null, null, null, null, null, null, null);
                break;
            }
            case 2: {
                PrefUtils.saveValues(this.fragment.appContext, 0, null, null, this.fragment.discountEditText.expression, null, null, null, null, null, null, null, null, null);
                break;
            }
            case 3: {
                PrefUtils.saveValues(this.fragment.appContext, 0, null, null, null, null, this.fragment.discountExtraEditText.expression, null, null, null, null, null, null, null);
                break;
            }
            case 4: {
                PrefUtils.saveValues(this.fragment.appContext, 0, null, null, null, null, null, null, null, null, this.fragment.discountExtra2EditText.expression, null, null, null);
                break;
            }
            case 5: {
                PrefUtils.saveValues(this.fragment.appContext, 0, null, null, null, null, null, null, null, null, null, null, this.fragment.discountExtra3EditText.expression, null);
                break;
            }
            case 6: {
                PrefUtils.saveValues(this.fragment.appContext, 0, null, null, null, null, null, null, this.fragment.discountMinusAmountEditText.expression, null, null, null, null, null);
                break;
            }
            default: {
                PrefUtils.saveValues(this.fragment.appContext, 0, null, null, null, null, null, null, null, this.fragment.discountFinalAmountEditText.expression, null, null, null, null);
                break;
            }
        }
    }
    
    public final int type;
    public final DiscountFragment fragment;

}
