/*
 * Saves one field of the percent screen each time its text changes, through
 * AppUtils.saveLastPercentValues. A fieldIndex of 0 passes value A's expression with null for B;
 * any other index passes null for A with value B's expression.
 */
package app.calc.ui;

import android.text.Editable;
import android.text.TextWatcher;

import util.AppUtils;

public final class FieldTextWatcher implements TextWatcher {

    public final PercentFragment host;
    public final int fieldIndex;

    public FieldTextWatcher(PercentFragment host, int fieldIndex) {
        this.fieldIndex = fieldIndex;
        this.host = host;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (fieldIndex) {
            case 0:
                AppUtils.saveLastPercentValues(host.appContext, 0, host.valueAInput.expression, null);
                break;
            // Every index other than 0 lands here, so any nonzero index saves value B.
            default:
                AppUtils.saveLastPercentValues(host.appContext, 0, null, host.valueBInput.expression);
                break;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
