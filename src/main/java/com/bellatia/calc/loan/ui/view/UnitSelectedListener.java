package com.bellatia.calc.loan.ui.view;

import android.view.View;
import android.widget.AdapterView;

/** Spinner selection listener by kind. 2: a unit page's input unit changed, so it recalculates. */
public final class UnitSelectedListener implements AdapterView.OnItemSelectedListener {
    public final Object target;
    public final int kind;

    public UnitSelectedListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (kind == 2) {
            ((UnitPageView) target).calculate();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
