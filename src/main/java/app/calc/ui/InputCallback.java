/*
 * Serves three callback roles on the exchange fragment, all reading its binding. As a KeyFilter,
 * accepts() sends each keypad key to the focused amount field. CLEAR may empty it, RESULT
 * evaluates it or hides the keypad, and DEL is refused while the right drawer is open. Other keys
 * are forwarded with a new instance of kind 4 or 5 as the KeypadListener, whose onComplete
 * recomputes the rate without the flag. As an ActivityResultCallback, kind 0 takes a chosen source
 * currency and any other kind a chosen target currency. It stores and persists the choice, then
 * recomputes the rate with the flag set.
 */
package app.calc.ui;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.bellatia.calc.loan.ui.activity.MainActivity;

import databinding.ExchangeBinding;

import currency.CurrencyUtils;
import util.AppUtils;

public final class InputCallback implements ActivityResultCallback, KeyFilter, KeypadListener {
    // Selects which callback behaviour the instance provides.
    public final int kind;
    public final ExchangeFragment host;

    /**
     * Kinds 4 and 5 are only made inside accepts(). Kind 0 and other kinds matter for
     * onActivityResult.
     */
    public InputCallback(ExchangeFragment exchangeFragment, int kind) {
        this.kind = kind;
        this.host = exchangeFragment;
    }

    @Override // app.calc.ui.KeyFilter
    public final boolean accepts(CalcKey calcKey) {
        ExchangeFragment exchangeFragment = this.host;
        // CLEAR is consumed here only when clearButtonState is 0. Otherwise it falls through to
        // the else branch below and is forwarded to setKey like any other key.
        if (calcKey == CalcKey.CLEAR) {
            ExchangeBinding binding = exchangeFragment.binding;
            if (binding.keypadLayout.clearButtonState == 0) {
                if (binding.fromAmountView.isFocused()) {
                    exchangeFragment.binding.fromAmountView.setTextWithFormat("");
                }
                if (exchangeFragment.binding.toAmountView.isFocused()) {
                    exchangeFragment.binding.toAmountView.setTextWithFormat("");
                }
                return true;
            }
        }
        // Returning false rejects DEL while the drawer is open. The cast needs the host activity
        // to be a MainActivity, or a ClassCastException is thrown.
        if (calcKey == CalcKey.DEL && ((MainActivity) exchangeFragment.activity).isRightDrawerOpen()) {
            return false;
        }
        if (calcKey == CalcKey.RESULT) {
            ExchangeBinding binding = exchangeFragment.binding;
            // When unusedInt is 0, RESULT evaluates the focused field's expression and updates the
            // keypad button from it. Any other value hides the keypad, and neither field is
            // evaluated.
            if (binding.keypadLayout.unusedInt == 0) {
                if (binding.fromAmountView.isFocused()) {
                    exchangeFragment.binding.fromCurrencyEdittext.evaluate();
                    exchangeFragment.updateKeypadButton(exchangeFragment.binding.fromCurrencyEdittext.expression);
                } else if (exchangeFragment.binding.toAmountView.isFocused()) {
                    exchangeFragment.binding.toCurrencyEdittext.evaluate();
                    exchangeFragment.updateKeypadButton(exchangeFragment.binding.toCurrencyEdittext.expression);
                }
            } else {
                exchangeFragment.hideKeypad();
            }
        } else {
            // The new instance is the completion listener for setKey. Kind 4 marks the source
            // field and kind 5 the target field.
            if (exchangeFragment.binding.fromAmountView.isFocused()) {
                exchangeFragment.binding.fromAmountView.setKey(calcKey, new InputCallback(exchangeFragment, 4));
            }
            if (exchangeFragment.binding.toAmountView.isFocused()) {
                exchangeFragment.binding.toAmountView.setKey(calcKey, new InputCallback(exchangeFragment, 5));
            }
        }
        return true;
    }

    @Override // callback.KeypadListener
    public final void onComplete() {
        int kind = this.kind;
        ExchangeFragment exchangeFragment = this.host;
        // Kind 4, kind 5 and any other value all call calcCurrencyRate(false), so the switch does
        // not change the outcome.
        switch (kind) {
            case 4: {
                int logFlag = ExchangeFragment.LOG_UNUSED_FLAG;
                exchangeFragment.calcCurrencyRate(false);
                return;
            }
            default: {
                int logFlag = ExchangeFragment.LOG_UNUSED_FLAG;
                exchangeFragment.calcCurrencyRate(false);
                return;
            }
        }
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object output) {
        int kind = this.kind;
        ExchangeFragment exchangeFragment = this.host;
        switch (kind) {
            case 0: {
                ActivityResult activityResult = (ActivityResult) output;
                int logFlag = ExchangeFragment.LOG_UNUSED_FLAG;
                exchangeFragment.getClass();
                // -1 is Activity.RESULT_OK. A cancelled pick, a missing intent or an absent or
                // empty code all return here and leave every field unchanged.
                if (activityResult.getResultCode() != -1) {
                    return;
                }
                Intent intent = activityResult.getData();
                if (intent == null) {
                    return;
                }
                String stringExtra = intent.getStringExtra("currency_code");
                if (stringExtra == null || stringExtra.length() <= 0) {
                    return;
                }
                exchangeFragment.fromCurrencyCode = stringExtra;
                ExchangeFragment.setCodeWithIcon(exchangeFragment.binding.fromCodeView, stringExtra);
                // Only the source code is saved. The null arguments leave the other saved slots to
                // saveExchangeState, and the third slot holds the target code.
                CurrencyUtils.saveExchangeState(exchangeFragment.appContext, exchangeFragment.fromCurrencyCode, null, null, null);
                exchangeFragment.calcCurrencyRate(true);
                return;
            }
            // Every kind other than 0 handles the target side, writing toCurrencyCode and saving
            // it in the third slot.
            default: {
                ActivityResult activityResult = (ActivityResult) output;
                int logFlag = ExchangeFragment.LOG_UNUSED_FLAG;
                exchangeFragment.getClass();
                if (activityResult.getResultCode() != -1) {
                    return;
                }
                Intent intent = activityResult.getData();
                if (intent == null) {
                    return;
                }
                String stringExtra = intent.getStringExtra("currency_code");
                if (stringExtra == null || stringExtra.length() <= 0) {
                    return;
                }
                exchangeFragment.toCurrencyCode = stringExtra;
                ExchangeFragment.setCodeWithIcon(exchangeFragment.binding.toCodeView, stringExtra);
                CurrencyUtils.saveExchangeState(exchangeFragment.appContext, null, null, exchangeFragment.toCurrencyCode, null);
                exchangeFragment.calcCurrencyRate(true);
                return;
            }
        }
    }
}
