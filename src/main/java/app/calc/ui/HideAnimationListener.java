/*
 * Hides a view when an animation ends, chosen by type: 0 hides a LoanFragment's result layout, and
 * any other type hides a SizeFragment's long-tap hint. The stored BaseFragment is cast without a
 * check, so the type must match the fragment passed in.
 */
package app.calc.ui;

import android.view.View;
import android.view.animation.Animation;

import ads.fragment.BaseFragment;

public final class HideAnimationListener implements Animation.AnimationListener {
    public final int type;
    public final BaseFragment fragment;

    public HideAnimationListener(BaseFragment baseFragment, int type) {
        this.type = type;
        this.fragment = baseFragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        int type = this.type;
        BaseFragment baseFragment = this.fragment;
        switch (type) {
            case 0:
                ((LoanFragment) baseFragment).resultLayout.setVisibility(View.GONE);
                return;
            default:
                ((SizeFragment) baseFragment).longTapHint.setVisibility(View.GONE);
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
