/*
 * Runnable that brings up the soft keyboard for one ShoppingItemEditActivity field, picked by
 * mode: 0 for the item name, 1 for the price, anything else for the quantity.
 */
package app.callbacks;

import app.misc.DeviceUtils;
import com.bellatia.calc.loan.ui.activity.ShoppingItemEditActivity;

// ShoppingItemEditActivity

public final class ShoppingItemRunnable implements Runnable {

    public final int mode;
    public final ShoppingItemEditActivity activity;

    public ShoppingItemRunnable(ShoppingItemEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The mode only chooses which edit text gets the keyboard; nothing else changes.
        switch (mode) {
            case 0:
                DeviceUtils.showKeyboard(activity.itemNameEditText);
                return;
            case 1:
                DeviceUtils.showKeyboard(activity.priceEditText);
                return;
            default:
                DeviceUtils.showKeyboard(activity.qtyEditText);
        }
    }
}
