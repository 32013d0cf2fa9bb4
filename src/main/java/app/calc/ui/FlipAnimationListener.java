/*
 * Drives the drag-and-drop hint animation. With type 0, each finished run clears the animation and
 * calls showHintAnimation again, so the hint repeats. Any other type hides the hint layout when
 * its animation ends.
 */
package app.calc.ui;

import android.view.View;
import android.view.animation.Animation;

public final class FlipAnimationListener implements Animation.AnimationListener {

    public FlipAnimationListener(ShoppingFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.type) {
        case 0:
            this.fragment.dragDropHintImageView.clearAnimation();
            this.fragment.showHintAnimation();
            break;
        default:
            this.fragment.dragDropHintLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    public final int type;
    public final ShoppingFragment fragment;
}
