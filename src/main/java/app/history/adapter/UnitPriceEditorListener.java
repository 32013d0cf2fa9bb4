/*
 * Handles the keyboard action on a unit-price row's quantity box. It asks the unit-price fragment
 * for a new row when the action comes from the last row.
 */
package app.history.adapter;

import android.view.KeyEvent;
import android.widget.TextView;

import app.calc.ui.FragmentKeyListener;
import app.calc.ui.UnitPriceFragment;

public final class UnitPriceEditorListener implements TextView.OnEditorActionListener {
    public final UnitPriceRowHolder holder;

    public UnitPriceEditorListener(UnitPriceRowHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 5 is EditorInfo.IME_ACTION_NEXT. Other actions fall through to the false return.
        if (actionId == 5) {
            // The position is read when the key is pressed, since this listener is attached once
            // per holder and the holder is rebound to other rows.
            int position = this.holder.getBindingAdapterPosition();
            UnitPriceAdapter adapter = this.holder.parentAdapter;
            // "Next" on the last row adds a new row
            if (position == (adapter.itemCount - 1)) {
                FragmentKeyListener callback = adapter.callback;
                if (callback != null) {
                    ((UnitPriceFragment) callback.fragment)
                            .addNewRow();
                }
            }
        }

        // Returning false leaves the default handling in place, so focus still moves on after a
        // row is added.
        return false;
    }
}
