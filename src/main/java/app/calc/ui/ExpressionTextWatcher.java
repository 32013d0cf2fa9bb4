/*
 * Text watcher that saves the expression of one of the exchange fragment's two amount fields each
 * time that field's text changes. Type 0 watches the from field and any other value watches the to
 * field. Only onTextChanged does work; the other two callbacks are empty.
 */
package app.calc.ui;

import android.text.Editable;
import android.text.TextWatcher;

import currency.CurrencyUtils;
import util.AppUtils;

public final class ExpressionTextWatcher implements TextWatcher {
    public final ExchangeFragment fragment;
    public final int type;

    public ExpressionTextWatcher(ExchangeFragment exchangeFragment, int type) {
        this.type = type;
        this.fragment = exchangeFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.type) {
            case 0:
                int unused = ExchangeFragment.LOG_UNUSED_FLAG;
                ExchangeFragment owner = this.fragment;
                // Only the from-expression slot gets a value here; the two currency codes and the
                // to expression are passed as null.
                CurrencyUtils.saveExchangeState(owner.appContext, null, owner.binding.fromCurrencyEdittext.expression, null,
                        null);
                // After saving, the keypad button is refreshed from the same from-field
                // expression.
                owner.updateKeypadButton(owner.binding.fromCurrencyEdittext.expression);
                break;
            default:
                int unused1 = ExchangeFragment.LOG_UNUSED_FLAG;
                // The to field's expression goes in the last argument slot, and unlike case 0 this
                // path does not refresh the keypad button.
                AppUtils.saveExchangeState(this.fragment.appContext, null, null, null,
                        this.fragment.binding.toCurrencyEdittext.expression);

                break;
        }
    }
}
