/*
 * Reacts to the end of an animation on a CalcInputFragment, with the action chosen by kind. Kind 0
 * swaps the keypad for the result layout and then fades the keypad back view in. Every other kind
 * only hides that back view.
 */
package app.calc.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class FadeInAnimationListener implements Animation.AnimationListener {
    public final int kind;
    public final CalcInputFragment owner;

    public FadeInAnimationListener(CalcInputFragment calcInputFragment, int i) {
        this.kind = i;
        this.owner = calcInputFragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (kind) {
            case 0: {
                owner.keypadView.setVisibility(View.GONE);
                owner.resultLayout.setVisibility(View.VISIBLE);
                // The fade runs from fully transparent to opaque over 300 ms. The back view is
                // made visible before the fade starts so that it can be seen.
                var alpha = new AlphaAnimation(0.0f, 1.0f);
                alpha.setDuration(300);
                owner.keypadBackView.setVisibility(View.VISIBLE);
                owner.keypadBackView.startAnimation(alpha);
                return;
            }
            case 1:
                owner.keypadBackView.setVisibility(View.GONE);
                return;
            default:
                owner.keypadBackView.setVisibility(View.GONE);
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
