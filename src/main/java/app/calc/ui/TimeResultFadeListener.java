/*
 * Finishes a fade on the time screen. With action 0 it hides the keypad and fades the result panel
 * in over 300 ms; any other action only hides the result panel once the animation ends.
 */
package app.calc.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class TimeResultFadeListener implements Animation.AnimationListener {
    public final int action;
    public final TimeFragment host;

    public TimeResultFadeListener(TimeFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        TimeFragment fragment = host;
        // Case 1 and the default do the same thing.
        switch (action) {
            case 0:
                fragment.keypadView.setVisibility(View.GONE);
                Animation anim = new AlphaAnimation(0, 1);
                anim.setDuration(300);
                // The panel is made visible before the animation starts, so the fade from alpha 0
                // to 1 is drawn.
                fragment.resultLayout.setVisibility(View.VISIBLE);
                fragment.resultLayout.startAnimation(anim);
                break;
            case 1:
                fragment.resultLayout.setVisibility(View.GONE);
                break;
            default:
                fragment.resultLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
