/*
 * Click handler for ShoppingItemEditActivity: mode 0 closes the screen, and any other mode toggles
 * the always-on tax switch.
 */
package app.callbacks;

import android.view.View;

import com.bellatia.calc.loan.ui.activity.ShoppingItemEditActivity;

// ShoppingItemEditActivity

public final class ShoppingItemClickListener implements View.OnClickListener {

    public final int mode;
    public final ShoppingItemEditActivity activity;

    public ShoppingItemClickListener(ShoppingItemEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                activity.finish();
                return;
            default:
                // A toggle, not a set, so each click flips the switch from whatever state it is
                // in.
                activity.taxAlwaysOnSwitch.toggle();
        }
    }
}
