/*
 * Runs a step in a salary screen's view switch once an animation finishes, chosen by the mode set
 * at construction. Mode 0 swaps the keypad for a back image and then fades in the result layout.
 * Every other mode hides the result layout.
 */
package app.calc.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class ViewSwitchAnimationListener implements Animation.AnimationListener {
    public final int mode;
    public final SalaryFragment owner;

    public ViewSwitchAnimationListener(SalaryFragment salaryFragment, int i) {
        this.mode = i;
        this.owner = salaryFragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        SalaryFragment salaryFragment = this.owner;
        switch (this.mode) {
            case 0:
                // Hide the keypad and fade in the result layout
                salaryFragment.keypadView.setVisibility(View.GONE);
                salaryFragment.keypadBackImageView.setVisibility(View.VISIBLE);
                // A 300 ms fade that goes from fully transparent to fully opaque.
                Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(300);
                // The layout is made visible before the fade starts; otherwise the animation would
                // run on a hidden view.
                salaryFragment.resultLayout.setVisibility(View.VISIBLE);
                salaryFragment.resultLayout.startAnimation(alphaAnimation);
                return;
            // Modes 1 and default behave the same: the result layout is hidden only after the
            // outgoing animation ends.
            case 1:
                salaryFragment.resultLayout.setVisibility(View.GONE);
                return;
            default:
                salaryFragment.resultLayout.setVisibility(View.GONE);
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
