/*
 * Routes clicks from several exchange-screen buttons through one listener class, with the
 * constructor's kind choosing the action. Kinds 0 and 1 open the currency chooser for the source
 * or target side. Each passes the side's current code and an is_from_currency flag, then launches
 * through that side's result launcher. Kind 2 plays an animation on the swap button and attaches a
 * SwapAnimationListener of kind 0. Kind 3 starts the refresh animation, and any other kind shows
 * the keypad.
 */
package app.calc.ui;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.bellatia.calc.loan.ui.activity.CurrencyChooseActivity;

import util.AppUtils;

public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final ExchangeFragment host;

    public ButtonClickListener(ExchangeFragment exchangeFragment, int kind) {
        this.kind = kind;
        this.host = exchangeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        ExchangeFragment exchangeFragment = this.host;
        switch (kind) {
            case 0: {
                int logFlag = ExchangeFragment.LOG_UNUSED_FLAG;
                exchangeFragment.getClass();
                Intent intent = new Intent(exchangeFragment.getHostActivity(), CurrencyChooseActivity.class);
                intent.putExtra("currency_code", exchangeFragment.fromCurrencyCode);
                // The flag tells the chooser which side is being picked. Kind 1 sends false with
                // the target code.
                intent.putExtra("is_from_currency", true);
                exchangeFragment.fromCurrencyLauncher.launch(intent);
                return;
            }
            case 1: {
                int logFlag = ExchangeFragment.LOG_UNUSED_FLAG;
                exchangeFragment.getClass();
                Intent intent = new Intent(exchangeFragment.getHostActivity(), CurrencyChooseActivity.class);
                intent.putExtra("currency_code", exchangeFragment.toCurrencyCode);
                intent.putExtra("is_from_currency", false);
                exchangeFragment.toCurrencyLauncher.launch(intent);
                return;
            }
            case 2: {
                int logFlag = ExchangeFragment.LOG_UNUSED_FLAG;
                exchangeFragment.getClass();
                // The swap itself is left to the attached SwapAnimationListener rather than done
                // here.
                Animation animation = AppUtils.createAnimation(1.1f, 0.7f);
                animation.setAnimationListener(new SwapAnimationListener(exchangeFragment, 0));
                exchangeFragment.binding.swapButton.startAnimation(animation);
                return;
            }
            case 3: {
                int logFlag = ExchangeFragment.LOG_UNUSED_FLAG;
                exchangeFragment.startRefreshAnimation();
                return;
            }
            // Kind 4 and any value outside 0 to 3 land here and just show the keypad.
            default: {
                int logFlag = ExchangeFragment.LOG_UNUSED_FLAG;
                exchangeFragment.showKeypad();
                return;
            }
        }
    }
}
