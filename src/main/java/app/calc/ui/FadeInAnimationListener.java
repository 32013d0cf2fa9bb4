package app.calc.ui;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Runs when a keypad animation ends: kind 0 swaps the keypad for the result area, and any other
 * kind hides the back view.
 */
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
                // 8 is View.GONE and 0 is View.VISIBLE.
                owner.keypadView.setVisibility(8);
                owner.resultLayout.setVisibility(0);
                var alpha = new AlphaAnimation(0.0f, 1.0f);
                alpha.setDuration(300);
                // The view has to be visible before its fade-in starts, or the 300 ms animation
                // would not show.
                owner.keypadBackView.setVisibility(0);
                owner.keypadBackView.startAnimation(alpha);
                return;
            }
            case 1:
                owner.keypadBackView.setVisibility(8);
                return;
            default:
                owner.keypadBackView.setVisibility(8);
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
