/*
 * Handles the end of animations on a TipFragment's keypad and result panel, with the action chosen
 * by kind. Kind 0 hides the keypad, shows the keypad back image, fades the result layout in and
 * clears keypadShown. Any other kind hides the result layout.
 */
package app.calc.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class SwitchFadeAnimationListener implements Animation.AnimationListener {
    public SwitchFadeAnimationListener(TipFragment tipFragment, int i) {
        kind = i;
        owner = tipFragment;
    }

    public final int kind;
    public final TipFragment owner;

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (kind) {
            case 0: {
                owner.keypadView.setVisibility(View.GONE);
                owner.keypadBackImage.setVisibility(View.VISIBLE);
                // The result layout is made visible first and then fades from transparent to
                // opaque over 300 ms.
                var alpha = new AlphaAnimation(0.0f, 1.0f);
                alpha.setDuration(300);
                owner.resultLayout.setVisibility(View.VISIBLE);
                owner.resultLayout.startAnimation(alpha);
                // Cleared after the keypad has been hidden, so the flag matches what is on screen.
                owner.keypadShown = false;
                return;
            }
            case 1:
                owner.resultLayout.setVisibility(View.GONE);
                return;
            default:
                owner.resultLayout.setVisibility(View.GONE);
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
