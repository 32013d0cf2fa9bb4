/*
 * Reacts to the end of UnitFragment's keypad slide animations, chosen by mode. Mode 0 follows the
 * slide-out and hides the keypad, revealing the back button. Other modes, such as the slide-in's
 * 1, do nothing at the end, because slideInKeypad has already set both views before starting.
 */
package app.calc.ui;

import android.view.View;
import android.view.animation.Animation;

public final class SlideAnimationListener implements Animation.AnimationListener {
    public final int mode;
    public final UnitFragment owner;

    public SlideAnimationListener(UnitFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (mode) {
            case 0:
                {
                    UnitFragment fragment = owner;
                    // INVISIBLE rather than GONE keeps the keypad's layout space, so nothing
                    // shifts when it is slid back in.
                    fragment.keypadView.setVisibility(View.INVISIBLE);
                    fragment.keypadBackButton.setVisibility(View.VISIBLE);
                    return;
                }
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
