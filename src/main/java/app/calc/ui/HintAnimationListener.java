/*
 * Reacts to the end of the calculator's drag-and-drop hint animations. Kind 0 clears the hint
 * image's animation and calls startHintAnimation again, so the hint replays each time it ends.
 * Every other kind hides the hint layout.
 */
package app.calc.ui;

import android.view.View;
import android.view.animation.Animation;

public final class HintAnimationListener implements Animation.AnimationListener {
    public HintAnimationListener(CalculatorFragment calculatorFragment, int i) {
        kind = i;
        owner = calculatorFragment;
    }

    public final int kind;
    public final CalculatorFragment owner;

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (kind) {
            case 0:
                owner.drag_drop_hint_imageview.clearAnimation();
                owner.startHintAnimation();
                return;
            default:
                owner.drag_drop_hint_layout.setVisibility(View.GONE);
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
