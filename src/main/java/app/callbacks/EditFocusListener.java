/*
 * Focus listener whose mode picks both the target and the action. Modes 0 and 1 switch the
 * discount-rate or tax-rate layout of a ShoppingItemEditActivity between the selected and normal
 * rounded backgrounds. Any other mode makes a MultiEditText evaluate its contents.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.view.View;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.ShoppingItemEditActivity;
import com.bellatia.calc.loan.ui.control.MultiEditText;

public final class EditFocusListener implements View.OnFocusChangeListener {

    /**
     * Cast to the type the mode expects, so a mode and callback that don't match throw
     * ClassCastException.
     */
    public final KeyEvent.Callback callback;
    public final int mode;

    public EditFocusListener(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        switch (mode) {
            case 0:
                ((ShoppingItemEditActivity)callback).discountRateEditLayout.setBackgroundResource(focused ? R.drawable.round_edittext_bg_sel : R.drawable.round_edittext_bg_nor);
                return;
            case 1:
                ((ShoppingItemEditActivity)callback).taxRateEditLayout.setBackgroundResource(focused ? R.drawable.round_edittext_bg_sel : R.drawable.round_edittext_bg_nor);
                return;
            default:
                // Evaluation happens only when focus is lost; gaining focus does nothing in this
                // mode.
                if (!focused)
                    ((MultiEditText)callback).evaluate();
        }
    }
}
