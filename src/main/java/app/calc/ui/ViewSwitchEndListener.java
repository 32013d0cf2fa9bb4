/*
 * When an animation on the loan fragment ends, it hides the keypad, shows the view that brings the
 * keypad back, lets the optional renderer draw, and then shows the result layout.
 */
package app.calc.ui;

import android.view.View;
import android.view.animation.Animation;

public final class ViewSwitchEndListener implements Animation.AnimationListener {
    public final LoanScheduleRenderer callback;
    public final LoanFragment fragment;

    public ViewSwitchEndListener(LoanFragment loanFragment, LoanScheduleRenderer callback) {
        this.fragment = loanFragment;
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        LoanFragment loanFragment = this.fragment;
        loanFragment.keypadView.setVisibility(View.GONE);
        loanFragment.keypadBackView.setVisibility(View.VISIBLE);
        // callback may be null; the result layout is then shown without rendering.
        if (this.callback != null) {
            this.callback.render();
        }
        // Made visible after render, so the layout appears with the renderer's output already in
        // place.
        loanFragment.resultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
