/*
 * Reacts to the end of a HealthFragment panel animation, chosen by type: type 0 swaps the keypad
 * for its back view and fades the result panel in, while every other type only hides the result
 * panel.
 */
package app.calc.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class PanelAnimationEndListener implements Animation.AnimationListener {
    public final int type;
    public final HealthFragment owner;

    public PanelAnimationEndListener(HealthFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (type) {
            case 0: {
                HealthFragment f = owner;
                f.keypadView.setVisibility(View.GONE);
                f.keypadBackView.setVisibility(View.VISIBLE);

                // The fade goes from transparent to opaque over 300 ms, and the result layout is
                // made visible first so that the fade can be drawn.
                Animation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(300);

                f.resultLayout.setVisibility(View.VISIBLE);
                f.resultLayout.startAnimation(alphaAnimation);

                return;
            }
            case 1: {
                HealthFragment f = owner;
                f.resultLayout.setVisibility(View.GONE);
                return;
            }
            // Type 1 and any unknown type both end with the result panel gone.
            default: {
                owner.resultLayout.setVisibility(View.GONE);
                return;
            }
        }
    }
}
