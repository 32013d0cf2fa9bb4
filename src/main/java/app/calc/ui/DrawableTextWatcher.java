package app.calc.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.calc.CalcTypeHelper;
import util.AppUtils;

/**
 * Saves one calculator input as it is typed; kind picks the field group (0, 1 or any other value)
 * and the fragment's current calc type picks the field and the argument slot.
 */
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
        // Each call fills exactly one of the four text slots and passes null for the rest.
        switch (kind) {
            case 0: {
                int typeIndex = CalcTypeHelper.ordinal(fragment.calcType);
                // Calc types beyond ordinal 2 save nothing for this field group.
                if (typeIndex != 0) {
                    if (typeIndex != 1) {
                        if (typeIndex == 2) {
                            AppUtils.saveCalcInputs(fragment.context, 0, 0, fragment.extra3Edit.text, null, null, null);
                        }
                    } else {
                        AppUtils.saveCalcInputs(fragment.context, 0, 0, null, fragment.periodEdit.text, null, null);
                    }
                } else {
                    AppUtils.saveCalcInputs(fragment.context, 0, 0, fragment.amountEdit.text, null, null, null);
                }
                return;
            }
            case 1: {
                int typeIndex = CalcTypeHelper.ordinal(fragment.calcType);
                if (typeIndex != 0) {
                    if (typeIndex != 1) {
                        if (typeIndex == 2) {
                            AppUtils.saveCalcInputs(fragment.context, 0, 0, null, null, fragment.extra4Edit.text, null);
                        }
                    } else {
                        AppUtils.saveCalcInputs(fragment.context, 0, 0, null, null, fragment.extraEdit.text, null);
                    }
                } else {
                    AppUtils.saveCalcInputs(fragment.context, 0, 0, null, fragment.rateEdit.text, null, null);
                }
                return;
            }
            default:
                // The third field group exists only for calc type ordinal 1; other types save
                // nothing.
                if (CalcTypeHelper.ordinal(fragment.calcType) == 1) {
                    AppUtils.saveCalcInputs(fragment.context, 0, 0, null, null, null, fragment.extra2Edit.text);
                }
                return;
        }
    }
}
