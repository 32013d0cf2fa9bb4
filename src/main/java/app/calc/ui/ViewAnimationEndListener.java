/*
 * Finishes PercentFragment keypad and result-panel animations when they end, chosen by type. Type
 * 0 hides the keypad and shows the back icon. When isNarrowAspect() holds or the device is in
 * landscape, it also fades the result panel in over 300 ms. Type 1 hides the result panel under
 * that same condition, and any other type hides it unconditionally.
 */
package app.calc.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.misc.DeviceUtils;

public final class ViewAnimationEndListener implements Animation.AnimationListener {
    public final int type;
    public final PercentFragment owner;

    public ViewAnimationEndListener(PercentFragment owner, int type) {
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
                PercentFragment f = owner;
                f.keypadView.setVisibility(View.GONE);
                f.keypadBackButton.setVisibility(View.VISIBLE);
                // This condition matches the one in showKeypad, so the panel comes back only in
                // the layouts where it was faded out.
                if (PercentFragment.isNarrowAspect() || DeviceUtils.isLandscape()) {
                    Animation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(300);
                    // Visibility is set before the fade starts so that the fading panel is drawn.
                    f.resultLayout.setVisibility(View.VISIBLE);
                    f.resultLayout.startAnimation(alphaAnimation);
                }
                return;
            }
            // keypad slide-in ended, see showKeypad()
            case 1: {
                PercentFragment f = owner;
                if (PercentFragment.isNarrowAspect() || DeviceUtils.isLandscape()) {
                    f.resultLayout.setVisibility(View.GONE);
                }
                return;
            }
            // result fade-out ended, see showKeypad()
            default: {
                owner.resultLayout.setVisibility(View.GONE);
                return;
            }
        }
    }
}
