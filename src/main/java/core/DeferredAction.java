package core;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.history.adapter.ShoppingItemHolder;
import app.history.adapter.UnitPriceRowHolder;

/**
 * Posted after a list row has taken focus on its name field: opens the soft keyboard on it.
 * Kind 16: a shopping list row (ShoppingItemHolder), kind 17: a unit price row (UnitPriceRowHolder).
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object target;

    public DeferredAction(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    /**
     * Only target is read here. The switch picks which holder's name field gets the keyboard.
     */
    @Override
    public final void run() {
        EditText editText;
        switch (kind) {
            case 16:
                editText = ((ShoppingItemHolder) target).nameEdit;
                break;
            case 17:
                editText = ((UnitPriceRowHolder) target).nameEditText;
                break;
            // Any other kind does nothing and opens no keyboard.
            default:
                return;
        }
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and then no keyboard is requested.
        if (imm != null) {
            // Flag 0 makes this an explicit request, not SHOW_IMPLICIT.
            imm.showSoftInput(editText, 0);
        }
    }
}
