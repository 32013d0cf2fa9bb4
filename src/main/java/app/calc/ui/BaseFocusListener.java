/*
 * Switches the owning fragment's keypad to a number base when a field gains focus, and stores that
 * base with PrefUtils.saveBaseNumber. The mode given at construction picks the base: 0 gives 10, 1
 * gives 2, 2 gives 8, and any other value gives 16. When a field loses focus, neither the keypad
 * nor the stored preference changes.
 */
package app.calc.ui;

import android.view.View;

import prefs.PrefUtils;

public final class BaseFocusListener implements View.OnFocusChangeListener {
    /**
     * Fixed at construction; it selects which base this listener applies.
     */
    public final int mode;
    public final HexFragment owner;

    public BaseFocusListener(HexFragment hexFragment, int i) {
        this.mode = i;
        this.owner = hexFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        HexFragment hexFragment = this.owner;
        // Each mode switches the keypad to its number base when its field gains focus
        switch (this.mode) {
            case 0:
                if (z) {
                    // The keypad is updated first and the base is saved afterwards, so the
                    // preference always matches the keypad.
                    hexFragment.keypadView.setBaseNumber(10);
                    PrefUtils.saveBaseNumber(hexFragment.context, 10);
                    return;
                }
                hexFragment.getClass();
                return;
            case 1:
                if (z) {
                    hexFragment.keypadView.setBaseNumber(2);
                    PrefUtils.saveBaseNumber(hexFragment.context, 2);
                    return;
                }
                hexFragment.getClass();
                return;
            case 2:
                if (z) {
                    hexFragment.keypadView.setBaseNumber(8);
                    PrefUtils.saveBaseNumber(hexFragment.context, 8);
                    return;
                }
                hexFragment.getClass();
                return;
            // Any mode other than 0, 1 or 2 falls through to hexadecimal.
            default:
                if (z) {
                    hexFragment.keypadView.setBaseNumber(16);
                    PrefUtils.saveBaseNumber(hexFragment.context, 16);
                    return;
                }
                hexFragment.getClass();
                return;
        }
    }
}
