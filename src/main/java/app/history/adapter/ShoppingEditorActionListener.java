/*
 * Watches keyboard actions on one shopping list row; when Next is pressed on the last row, it asks
 * the list's fragment to add a new item.
 */
package app.history.adapter;

import android.view.KeyEvent;
import android.widget.TextView;

import app.calc.ui.ShoppingListCallbacks;

public final class ShoppingEditorActionListener implements TextView.OnEditorActionListener {
    public final ShoppingListAdapter owner;
    public final int index;

    public ShoppingEditorActionListener(ShoppingListAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 5 is the "Next" IME action; on the last row it is passed on to the fragment
        if (actionId == 5) {
            int lastIndex = this.owner.itemCount - 1;
            // The index is fixed at construction while itemCount is read now, so once a row is
            // added after it, this listener no longer counts as the last row.
            if (this.index == lastIndex) {
                ShoppingListCallbacks callbacks = this.owner.listController;
                if (callbacks != null) {
                    callbacks.fragment.addNewItem();
                }
            }
        }
        // Returning false leaves the action unconsumed, so the TextView still runs its default
        // Next handling and moves focus forward.
        return false;
    }
}
