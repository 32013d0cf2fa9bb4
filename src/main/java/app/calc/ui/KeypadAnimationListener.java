/*
 * Animation end listener for MainMenuFragment's drag hint: kind 0 hides the hint layout when its
 * animation ends, while any other kind clears the hint image's animation and plays it again, so
 * the hint keeps repeating.
 */
package app.calc.ui;

import android.view.View;
import android.view.animation.Animation;

public final class KeypadAnimationListener implements Animation.AnimationListener {

    public final int kind;
    public final MainMenuFragment owner;

    public KeypadAnimationListener(MainMenuFragment fragment, int kind) {
        this.kind = kind;
        owner = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (kind) {
            case 0:
                owner.dragHintLayout.setVisibility(View.GONE);
                return;
            default:
                owner.dragHintImage.clearAnimation();
                owner.playDragHintAnimation();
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
