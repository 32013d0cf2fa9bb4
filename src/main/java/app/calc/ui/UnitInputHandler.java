/*
 * Filters keypad keys for the unit converter before they reach the current unit page. accepts()
 * hands each key to the page's setValueKey, with two exceptions. DEL is refused while the right
 * drawer is open. RESULT either evaluates and saves the input or slides the keypad out, depending
 * on the keypad's resultMode.
 */
package app.calc.ui;

import android.content.Context;

import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.MultiEditText;
import com.bellatia.calc.loan.ui.view.UnitPageView;

import util.AppUtils;

public final class UnitInputHandler implements
        KeyFilter, KeypadActionListener, KeyValueListener, KeyEventListener {

    public final UnitFragment owner;

    public UnitInputHandler(UnitFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean accepts(CalcKey key) {
        UnitFragment f = owner;
        // A CLEAR key in any other clear-button state reaches the same setValueKey call at the
        // end.
        if (key == CalcKey.CLEAR && f.keypadView.clearButtonState == 0) {
            f.currentPage.setValueKey(key);
            return true;
        }
        if (key == CalcKey.DEL) {
            MainActivity act = (MainActivity) f.activity;
            if (act.isRightDrawerOpen()) {
                // This is the only path that returns false; every other path returns true.
                return false;
            }
        }
        if (key == CalcKey.RESULT) {
            // When resultMode is 0, RESULT evaluates the input, saves it under this unit type's
            // slot, and updates the keypad mode; otherwise it slides the keypad out.
            if (f.keypadView.resultMode == 0) {
                UnitPageView view = f.currentPage;
                view.valueEditText.evaluate();
                // store the current input of this unit page
                Context context = view.getContext();
                String[] savedValues = AppUtils.getUnitValues(context);
                // The saved array holds one expression per unit category, indexed by the
                // category's ordinal; only this page's slot is overwritten before the array is
                // stored again.
                savedValues[view.unitCategory.ordinal()] = view.valueEditText.expression;
                AppUtils.saveUnitValues(context, savedValues);
                MultiEditText text = f.currentPage.valueEditText;
                f.updateKeypadMode(text == null ? null : text.expression);
            } else {
                f.slideOutKeypad();
            }
            return true;
        }
        f.currentPage.setValueKey(key);
        return true;
    }

}
