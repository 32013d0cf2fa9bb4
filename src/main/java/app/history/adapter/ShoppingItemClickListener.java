/*
 * Handles two kinds of click on a shopping list row, chosen by which constructor built the
 * listener. A check box click saves the row's new checked state through DbManager and asks the
 * fragment to reload the details. A click on the row opens a popup menu whose entries depend on
 * the sign of the price, and the choice is handed to ShoppingItemMenuListener.
 */
package app.history.adapter;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.PopupMenu;

import app.calc.ui.ShoppingListCallbacks;
import app.history.DbManager;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.ShoppingDetailTable.ShoppingDetailRow;

public final class ShoppingItemClickListener implements View.OnClickListener {
    public final int mode;
    public final ShoppingListAdapter owner;
    public final int position;
    public final ShoppingDetailRow row;

    /**
     * Argument order picks the behavior: position before row gives mode 0, the check box handler.
     */
    public ShoppingItemClickListener(ShoppingListAdapter owner, int position, ShoppingDetailRow row) {
        this.mode = 0;
        this.owner = owner;
        this.position = position;
        this.row = row;
    }

    /**
     * Row before position gives mode 1, the popup menu handler.
     */
    public ShoppingItemClickListener(ShoppingListAdapter owner, ShoppingDetailRow row, int position) {
        this.mode = 1;
        this.owner = owner;
        this.row = row;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                // Check box toggled: store the new state and update the fragment
                if (this.position != -1) {
                    // The view is cast to CheckBox, so mode 0 must only be attached to a check
                    // box; a position of -1 skips this whole step, leaving the row and the
                    // database unchanged.
                    this.row.checked = ((CheckBox) v).isChecked();
                    Context context = this.owner.context;
                    // The row object is changed in place first, so the database write and the
                    // following reload both see the new checked value.
                    DbManager.getInstance(context).updateShoppingDetail(context, this.row);
                    ShoppingListCallbacks callbacks = this.owner.listController;
                    if (callbacks != null) {
                        callbacks.fragment.reloadDetails();
                    }
                }
                return;
            default:
                PopupMenu popupMenu = new PopupMenu(this.owner.activity, v);
                Menu menu = popupMenu.getMenu();
                popupMenu.getMenuInflater().inflate(R.menu.menu_shopping_item, menu);
                // A price starting with "-" hides the edit entry and labels the swap entry
                // set-positive; for a price of "-3.50" edit is hidden, while for "3.50" edit shows
                // and the swap entry reads set-negative.
                boolean negative = this.row.price.startsWith("-");
                menu.findItem(R.id.menu_edit).setVisible(!negative);
                menu.findItem(R.id.menu_swap_sign)
                        .setTitle(negative ? R.string.menu_set_positive : R.string.menu_set_negative);
                // The menu listener gets the same adapter, position and row, so the chosen action
                // applies to the row that was clicked.
                popupMenu.setOnMenuItemClickListener(new ShoppingItemMenuListener(this.owner, this.position, this.row));
                popupMenu.show();
                return;
        }
    }
}
