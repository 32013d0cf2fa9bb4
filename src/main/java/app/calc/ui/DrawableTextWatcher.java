/*
 * Saves the text of one CalcInputFragment field through AppUtils.saveCalcInputs each time it
 * changes. The kind set at construction and the fragment's calc type, read as an ordinal through
 * CalcTypeHelper, decide which field is read and which argument slot it fills. Every other slot is
 * passed null, and only onTextChanged does any work.
 */
package app.calc.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.calc.CalcTypeHelper;
import util.AppUtils;

public final class DrawableTextWatcher implements TextWatcher {
    public final int kind;
    public final CalcInputFragment owner;

    public DrawableTextWatcher(CalcInputFragment calcInputFragment, int i) {
        this.kind = i;
        this.owner = calcInputFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        CalcInputFragment fragment = owner;
        switch (kind) {
            case 0: {
                // Kind 0: ordinal 0 saves valueEdit1 and ordinal 2 saves valueEdit6 in the first
                // expression slot, while ordinal 1 saves valueEdit3 in the second. Any other
                // ordinal saves nothing.
                int typeIndex = CalcTypeHelper.ordinal(fragment.calcType);
                if (typeIndex != 0) {
                    if (typeIndex != 1) {
                        if (typeIndex == 2) {
                            AppUtils.saveCalcInputs(fragment.appContext, 0, 0, fragment.valueEdit6.expression, null, null, null);
                        }
                    } else {
                        AppUtils.saveCalcInputs(fragment.appContext, 0, 0, null, fragment.valueEdit3.expression, null, null);
                    }
                } else {
                    AppUtils.saveCalcInputs(fragment.appContext, 0, 0, fragment.valueEdit1.expression, null, null, null);
                }
                return;
            }
            case 1: {
                // Kind 1: ordinal 0 puts valueEdit2 in the second slot, and ordinals 1 and 2 put
                // valueEdit4 and valueEdit7 in the third.
                int typeIndex = CalcTypeHelper.ordinal(fragment.calcType);
                if (typeIndex != 0) {
                    if (typeIndex != 1) {
                        if (typeIndex == 2) {
                            AppUtils.saveCalcInputs(fragment.appContext, 0, 0, null, null, fragment.valueEdit7.expression, null);
                        }
                    } else {
                        AppUtils.saveCalcInputs(fragment.appContext, 0, 0, null, null, fragment.valueEdit4.expression, null);
                    }
                } else {
                    AppUtils.saveCalcInputs(fragment.appContext, 0, 0, null, fragment.valueEdit2.expression, null, null);
                }
                return;
            }
            default:
                // Any other kind saves valueEdit5 into the fourth slot, and only while the ordinal
                // is 1.
                if (CalcTypeHelper.ordinal(fragment.calcType) == 1) {
                    AppUtils.saveCalcInputs(fragment.appContext, 0, 0, null, null, null, fragment.valueEdit5.expression);
                }
                return;
        }
    }
}
