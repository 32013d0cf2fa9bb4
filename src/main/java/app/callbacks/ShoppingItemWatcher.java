/*
 * Number watcher for a ShoppingItemEditActivity field. It lets BaseNumberWatcher process each edit
 * and then makes the activity recompute its totals. All four branches behave the same, so the mode
 * changes nothing here.
 */
package app.callbacks;

import android.text.Editable;

import com.bellatia.calc.loan.ui.activity.ShoppingItemEditActivity;
import com.bellatia.calc.loan.ui.control.MyEditText;
import app.calc.ui.BaseNumberWatcher;

// ShoppingItemEditActivity

public final class ShoppingItemWatcher extends BaseNumberWatcher {

    public final int mode;
    public final ShoppingItemEditActivity activity;

    public ShoppingItemWatcher(ShoppingItemEditActivity activity, MyEditText editText, int unitIndex, int mode) {
        // The base watcher receives the field, the constant 3 and the caller's unitIndex; this
        // class adds nothing to that setup.
        super(editText, 3, unitIndex);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                // The base handling runs first, so updateTotals sees the field after the base
                // watcher has processed the edit.
                super.afterTextChanged(editable);
                activity.updateTotals();
                return;
            case 1:
                super.afterTextChanged(editable);
                activity.updateTotals();
                return;
            case 2:
                super.afterTextChanged(editable);
                activity.updateTotals();
                return;
            default:
                // Any mode beyond 2 takes the same path as the numbered cases.
                super.afterTextChanged(editable);
                activity.updateTotals();
        }
    }
}
