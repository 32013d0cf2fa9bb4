/*
 * Keypad and dialog handler for the time calculator fragment. accepts edits the fragment's formula
 * field for each CalcKey: digits, operators and unit letters go through the field's insert
 * methods, and DEL removes text; after that it runs calculate(false). CLEAR and RESULT return
 * early. When the base-date dialog is confirmed, the chosen options and date are saved to
 * preferences and an existing formula is recalculated, and onResult saves a finished formula.
 */
package app.calc.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.view.View;

import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.TimeCalcEditText;
import com.bellatia.calc.loan.ui.view.SetBaseDateView;

import java.util.Calendar;

import app.loan.util.LoanEnums;
import app.dialog.DialogCallback;

import prefs.PrefUtils;
import prefs.PrefWriter;
/**
 * 时间输入监听器
 */
public final class TimeKeyListener implements BaseDateListener, DialogCallback, KeyFilter {
    /**
     * The fragment whose fields and calculate method every callback uses.
     */
    public final TimeFragment owner;
    // The base-date dialog's view, read when the dialog is confirmed.
    public SetBaseDateView baseDateView;

    public TimeKeyListener(TimeFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Always returns true, so every CalcKey counts as handled, including constants the switch does
     * not list; those still reach calculate(false).
     */
    @Override
    public final boolean accepts(CalcKey key) {
        switch (key) {
            case CLEAR:
                // Clears the result and the formula and returns without calculating, since there
                // is nothing left to evaluate.
                owner.resultTextView.getText().clear();
                owner.formulaEditText.getText().clear();
                return true;
            case DEL:
                // DEL does nothing while the main activity's right drawer is open; the cast
                // requires the host activity to be MainActivity.
                if (!((MainActivity) owner.activity).isRightDrawerOpen()) {
                    TimeCalcEditText formulaEditText = owner.formulaEditText;
                    Editable formula = formulaEditText.getText();
                    // Deletes the selected range, or the single character before the cursor. With the
                    // cursor at 0 and no selection, nothing is deleted.
                    if (formula.length() != 0) {
                        // Selection ends can come in either order, hence min and max: a selection
                        // from 5 back to 2 deletes characters 2 to 4, while a cursor at 4 deletes
                        // character 3.
                        int start = formulaEditText.getSelectionStart();
                        int end = formulaEditText.getSelectionEnd();
                        if (start != end) formula.delete(Math.min(start, end), Math.max(start, end));
                        else if (end > 0) formula.delete(end - 1, end);
                    }
                }
                break;
            case RESULT:
                // RESULT runs the final calculation and returns, so the trailing calculate(false)
                // does not run after it.
                owner.calculate(true);
                return true;
            case NUM0:
                owner.formulaEditText.insertDigit(0);
                break;
            case NUM1:
                owner.formulaEditText.insertDigit(1);
                break;
            case NUM2:
                owner.formulaEditText.insertDigit(2);
                break;
            case NUM3:
                owner.formulaEditText.insertDigit(3);
                break;
            case NUM4:
                owner.formulaEditText.insertDigit(4);
                break;
            case NUM5:
                owner.formulaEditText.insertDigit(5);
                break;
            case NUM6:
                owner.formulaEditText.insertDigit(6);
                break;
            case NUM7:
                owner.formulaEditText.insertDigit(7);
                break;
            case NUM8:
                owner.formulaEditText.insertDigit(8);
                break;
            case NUM9:
                owner.formulaEditText.insertDigit(9);
                break;
            case PLUS:
                owner.formulaEditText.insertOperator("+");
                break;
            case MINUS:
                owner.formulaEditText.insertOperator("-");
                break;
            case MULTIPLY:
                owner.formulaEditText.insertOperator("*");
                break;
            case DIVIDE:
                owner.formulaEditText.insertOperator("/");
                break;
            // NUM00 inserts two zeros through two separate insertDigit calls.
            case NUM00: {
                owner.formulaEditText.insertDigit(0);
                owner.formulaEditText.insertDigit(0);
                break;
            }
            // Unit keys insert single letters: Y, D and W, then lower-case h, m and s for hours,
            // minutes and seconds.
            case YEAR:
                owner.formulaEditText.insertUnit("Y");
                break;
            case DAY:
                owner.formulaEditText.insertUnit("D");
                break;
            case WEEK:
                owner.formulaEditText.insertUnit("W");
                break;
            case HOUR:
                owner.formulaEditText.insertUnit("h");
                break;
            case MINUTE:
                owner.formulaEditText.insertUnit("m");
                break;
            case SECOND:
                owner.formulaEditText.insertUnit("s");
                break;
        }
        // Every editing key ends here and recalculates with false, unlike the calculate(true) that
        // RESULT runs.
        owner.calculate(false);
        return true;
    }

    /**
     * Cancel and dismiss leave the preferences and the formula untouched.
     */
    @Override
    public final void onCancel() {}

    @Override
    public final void onDismiss() {}

    /**
     * Confirming applies the view held in baseDateView, so that field must be set before the
     * dialog can be confirmed.
     */
    @Override
    public final void onConfirm() {
        onBaseDateSelected(baseDateView);
    }

    /**
     * Saves both checkbox choices and the base date to preferences, then recalculates if the
     * formula field is not empty.
     */
    public final void onBaseDateSelected(View view) {
        SetBaseDateView baseDateView = (SetBaseDateView) view;
        // Each preference write happens only when the view's context gives an application context.
        Context appContext = baseDateView.getContext().getApplicationContext();
        boolean isUseCurrentDate = baseDateView.currentDateCheckbox.isChecked();
        if (appContext != null) PrefWriter.putBoolean(appContext, 0, "last_time_use_current_date", isUseCurrentDate);
        boolean isUseCurrentTime = baseDateView.currentTimeCheckbox.isChecked();
        if (appContext != null) PrefWriter.putBoolean(appContext, 0, "last_time_use_current_time", isUseCurrentTime);
        Calendar baseDateCalendar = baseDateView.baseDate.calendar;
        if (appContext != null) {
            SharedPreferences.Editor editor = LoanEnums.getPrefsEditor(appContext, 0);
            // The base date is stored as epoch milliseconds taken from the view's calendar.
            editor.putLong("last_time_base_date", baseDateCalendar.getTimeInMillis());
            editor.apply();
        }
        // An empty formula is not calculated, so confirming on a blank field changes only the
        // preferences.
        if (owner.formulaEditText.length() > 0) owner.calculate(true);
    }

    /**
     * Saves the given formula under last_time_formula when the fragment has a context, and
     * otherwise does nothing.
     */
    @Override
    public final void onResult(String formula) {
        Context context = owner.appContext;
        if (context != null) {
            SharedPreferences.Editor edit = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
                    .edit();
            edit.putString("last_time_formula", formula);
            edit.apply();
        }
    }
}
