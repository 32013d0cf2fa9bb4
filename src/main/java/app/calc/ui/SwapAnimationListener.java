/*
 * Animation end handler for the exchange fragment, with type choosing the action. Type 0 finishes
 * a currency swap: it exchanges the from and to codes, redraws both pickers, saves the new pair
 * and recalculates the rate. Type 1 hides the keypad and shows the button that brings it back.
 * Other types do nothing, and the start and repeat callbacks are empty.
 */
package app.calc.ui;

import android.view.View;
import android.view.animation.Animation;

import currency.CurrencyUtils;
import util.AppUtils;

public final class SwapAnimationListener implements Animation.AnimationListener {
    public final ExchangeFragment fragment;
    public final int type;

    public SwapAnimationListener(ExchangeFragment exchangeFragment, int type) {
        this.type = type;
        this.fragment = exchangeFragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.type) {
            case 0:
                ExchangeFragment exchangeFragment = this.fragment;
                // Both codes are read into locals before either field is written, so neither value
                // is lost during the swap.
                String str = exchangeFragment.fromCurrencyCode;
                String str2 = exchangeFragment.toCurrencyCode;
                exchangeFragment.fromCurrencyCode = str2;
                exchangeFragment.toCurrencyCode = str;
                // The from picker gets str2, the old to code, which is now fromCurrencyCode.
                ExchangeFragment.setCodeWithIcon(exchangeFragment.binding.fromCurrencyPickTextview, str2);
                ExchangeFragment.setCodeWithIcon(exchangeFragment.binding.toCurrencyPickTextview, exchangeFragment.toCurrencyCode);
                // Only the two codes are saved here; both expression arguments are null.
                CurrencyUtils.saveExchangeState(exchangeFragment.appContext, exchangeFragment.fromCurrencyCode, null,
                        exchangeFragment.toCurrencyCode, null);
                // The rate is recalculated only after the swapped pair is saved.
                exchangeFragment.calcCurrencyRate(false);
                return;
            case 1:
                // The keypad has slid out, and the button that brings it back shows.
                this.fragment.binding.keypadView.setVisibility(View.GONE);
                this.fragment.binding.keypadBackImageview.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
