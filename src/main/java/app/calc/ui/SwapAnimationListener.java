package app.calc.ui;

import android.view.animation.Animation;

import util.AppUtils;

/**
 * Type 0 ends the currency swap animation. Type 1 ends the refresh animation.
 */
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
                // The codes are swapped only when the animation ends, so the view shows the old
                // codes while it runs.
                String str = exchangeFragment.fromCode;
                String str2 = exchangeFragment.toCode;
                exchangeFragment.fromCode = str2;
                exchangeFragment.toCode = str;
                ExchangeFragment.setCodeWithIcon(exchangeFragment.binding.fromCodeView, str2);
                ExchangeFragment.setCodeWithIcon(exchangeFragment.binding.toCodeView, exchangeFragment.toCode);
                // Null arguments here are taken to leave the amounts unchanged.
                AppUtils.saveExchangeState(exchangeFragment.appContext, exchangeFragment.fromCode, null,
                        exchangeFragment.toCode, null);
                // False is passed as given.
                exchangeFragment.calcCurrencyRate(false);
                return;
            case 1:
                // 4 is View.INVISIBLE. The progress view hides and the refresh button shows again.
                this.fragment.binding.progressView.setVisibility(4);
                this.fragment.binding.refreshView.setVisibility(0);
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
