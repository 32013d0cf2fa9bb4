/*
 * Keeps a fragment's formula field focused by asking for focus back whenever the watched view
 * loses it.
 */
package app.calc.ui;

import android.view.View;

import ads.fragment.BaseFragment;

public final class FocusRequestListener implements View.OnFocusChangeListener {
    public final int type;
    public final BaseFragment target;

    public FocusRequestListener(BaseFragment owner, int type) {
        this.type = type;
        this.target = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Let the edittexts never lose focus.
        switch (type) {
            case 0: {
                // Type 0 casts the owner to CalculatorFragment and any other type casts it to
                // TimeFragment, so owner and type must match.
                if (!hasFocus) ((CalculatorFragment) target).formulaEditText.requestFocus();
                break;
            }
            default: {
                if (!hasFocus) ((TimeFragment) target).formulaEditText.requestFocus();
                break;
            }
        }
    }
}
