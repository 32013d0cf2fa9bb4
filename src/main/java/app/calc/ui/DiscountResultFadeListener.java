/*
 * Reacts to the end of DiscountFragment fade-outs. With type 0 it swaps the keypad for its back
 * image and fades the result layout in over 300 ms. Every other type just hides the result layout.
 */
package app.calc.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class DiscountResultFadeListener implements Animation.AnimationListener {

    public DiscountResultFadeListener(DiscountFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.type) {
            case 0: {
                this.fragment.keypadView.setVisibility(View.GONE);
                this.fragment.keypadBackImageView.setVisibility(View.VISIBLE);
                Animation resultAnimation = new AlphaAnimation(0.0F, 1.0F);
                resultAnimation.setDuration(300L);
                // The layout is made visible before its fade-in starts, because an animation on a
                // GONE view is not drawn.
                this.fragment.resultLayout.setVisibility(View.VISIBLE);
                this.fragment.resultLayout.startAnimation(resultAnimation);
                break;
            }
            case 1: {
                this.fragment.resultLayout.setVisibility(View.GONE);
                break;
            }
            default: {
                this.fragment.resultLayout.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    public final int type;
    public final DiscountFragment fragment;
}
