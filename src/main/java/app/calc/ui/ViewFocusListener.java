/*
 * Redirects focus within a SetBaseDateView: when the watched view gains focus while a picker is
 * showing, focus moves to the matching text field.
 */
package app.calc.ui;

import android.view.View;

import com.bellatia.calc.loan.ui.view.SetBaseDateView;

//获得焦点时，如果对应的选择器可见，就转到相应输入框
public final
class ViewFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final SetBaseDateView view;
    public ViewFocusListener(SetBaseDateView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Mode 0 checks the time picker and moves focus to the time field; any other mode does the
        // same with the date picker and date field.
        switch (mode) {
            case 0:
                if (!hasFocus || view.timePicker.getVisibility() != View.VISIBLE)
                    return;
                view.timeEditText.requestFocus();
                return;
            default:
                if (!hasFocus || view.datePicker.getVisibility() != View.VISIBLE)
                    return;
                view.dateEditText.requestFocus();
                return;
        }
    }
}
