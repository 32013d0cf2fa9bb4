/*
 * Opens the edit screen for a shopping row after storing which of three controls was tapped: mode
 * 0 stores 1, mode 1 stores 3, and any other mode stores 2, the same values ShoppingFocusListener
 * stores for the same modes.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.ShoppingDetailTable.ShoppingDetailRow;

public final class ShoppingModeClickListener implements View.OnClickListener {
    public final int mode;
    public final ShoppingListAdapter owner;
    public final ShoppingDetailRow row;

    public ShoppingModeClickListener(ShoppingListAdapter owner, ShoppingDetailRow row, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.row = row;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                // controlType is set before openEditActivity, so the value is already in place
                // when that call runs.
                this.owner.controlType = 1;
                this.owner.openEditActivity(this.row);
                return;
            case 1:
                this.owner.controlType = 3;
                this.owner.openEditActivity(this.row);
                return;
            default:
                this.owner.controlType = 2;
                this.owner.openEditActivity(this.row);
                return;
        }
    }
}
