/*
 * Keeps one InterestFragment option flag in step with a toggle button, picked by mode. Mode 0
 * handles the initial-option toggle: it stores the flag, saves it, and shows or hides
 * initialOptionLayout. Any other mode stores and saves ignoreFirstMonth. Both cases then
 * recalculate, but only when keypadView exists and is not on screen.
 */
package app.calc.ui;

import android.view.View;
import android.widget.CompoundButton;

import util.AppUtils;

// Interest fragment checked change listener.
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final InterestFragment owner;
    public final int mode;

    public CheckedChangeListener(InterestFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The only difference between the branches is which InterestFragment field is set and
        // which saveInterestState argument slot carries it. Every other slot gets null or 0.
        switch (mode) {
            case 0:
                // initialOptionToggleButton checked changed.
                owner.initialOptionChecked = isChecked;
                AppUtils.saveInterestState(owner.appContext, 0, 0, 0, null, null, null, null, null, null, owner.initialOptionChecked, null, null);
                owner.initialOptionLayout.setVisibility((owner.initialOptionChecked) ? View.VISIBLE : View.GONE);
                if (owner.keypadView != null && owner.keypadView.isShown() == false) {
                    owner.calculate(false, false);
                }
                break;
            default:
                // ignoreFirstToggleButton.
                owner.ignoreFirstMonth = isChecked;
                AppUtils.saveInterestState(owner.appContext, 0, 0, 0, null, null, null, null, owner.ignoreFirstMonth, null, null, null, null);
                if (owner.keypadView != null && owner.keypadView.isShown() == false) {
                    owner.calculate(false, false);
                }
                break;
        }
    }
}
