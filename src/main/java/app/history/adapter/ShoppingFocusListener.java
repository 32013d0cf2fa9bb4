/*
 * Records in the adapter's shared controlType which of three inputs in a shopping row last gained
 * focus: mode 0 stores 1, mode 1 stores 3, and any other mode stores 2.
 */
package app.history.adapter;

import android.view.View;

public final class ShoppingFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final ShoppingListAdapter owner;

    public ShoppingFocusListener(ShoppingListAdapter owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                // Losing focus writes nothing, so controlType keeps the value of the last input
                // that received focus.
                if (hasFocus) {
                    this.owner.controlType = 1;
                }
                return;
            case 1:
                if (hasFocus) {
                    this.owner.controlType = 3;
                }
                return;
            default:
                if (hasFocus) {
                    this.owner.controlType = 2;
                }
                return;
        }
    }
}
