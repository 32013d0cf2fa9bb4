/*
 * Completes InterestFragment's show and hide animations. With mode 0, once the keypad's animation
 * ends the keypad is hidden, its back image shown and the result layout faded in over 300 ms. With
 * any other mode the result layout is hidden when its animation ends.
 */
package app.calc.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class VisibilityAnimationListener implements Animation.AnimationListener {

    // The listener's mode.
    public final int mode;
    public final InterestFragment owner;

    public VisibilityAnimationListener(InterestFragment fragment, int mode) {
        this.mode = mode;
        owner = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (mode) {
            case 0:
                owner.keypadView.setVisibility(View.GONE);
                owner.keypadBackImageView.setVisibility(View.VISIBLE);
                // Fades alpha from 0 to 1 over 300 ms. The layout is made visible before the
                // animation starts because a GONE view is not drawn.
                Animation animation2 = new AlphaAnimation(0.0F, 1.0F);
                animation2.setDuration(300L);
                owner.resultLayout.setVisibility(View.VISIBLE);
                owner.resultLayout.startAnimation(animation2);
                break;

            case 1:
                owner.resultLayout.setVisibility(View.GONE);
                break;

            default:
                owner.resultLayout.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

}
