package app.calc.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.view.View;

import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.TimeCalcEditText;
import com.bellatia.calc.loan.ui.view.SetBaseDateView;

import java.util.Calendar;
import java.util.Objects;

import app.calc.ui2.CalcKey;
import app.calc.ui2.KeyFilter;
import app.loan.util.LoanEnums;
import input.InputListener;
import app.calc.ui3.BaseDateListener;
import listener.ResultListener;
import prefs.PrefWriter;

/**
 * 时间输入监听器
 */
public final class TimeKeyListener implements InputListener, BaseDateListener, ResultListener, KeyFilter {
    /**
     * Handles keypad input, base-date picks and formula saves for TimeFragment.
     */
    public final TimeFragment owner;

    public TimeKeyListener(TimeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final boolean accepts(CalcKey key) {
        Objects.toString(key);
        switch (key) {
            case AC:
                owner.resultTextView.getText().clear();
                owner.formulaEditText.getText().clear();
                return true;
            case DEL:
                // DEL does nothing while the right drawer is open.
                if (!((MainActivity) owner.activity).isRightDrawerOpen()) {
                    TimeCalcEditText formulaEditText = owner.formulaEditText;
                    Editable formula = formulaEditText.getText();
                    // Deletes the single character before the selection end. With the cursor at 0
                    // on a non-empty formula, delete(-1, 0) throws.
                    if (formula.length() != 0) {
                        formulaEditText.getSelectionStart();
                        int end = formulaEditText.getSelectionEnd();
                        formula.delete(end - 1, end);
                    }
                }
                break;
            case EQ:
                owner.calculate(true);
                return true;
            case ZERO:
                owner.formulaEditText.insertDigit(0);
                break;
            case ONE:
                owner.formulaEditText.insertDigit(1);
                break;
            case TWO:
                owner.formulaEditText.insertDigit(2);
                break;
            case THREE:
                owner.formulaEditText.insertDigit(3);
                break;
            case FOUR:
                owner.formulaEditText.insertDigit(4);
                break;
            case FIVE:
                owner.formulaEditText.insertDigit(5);
                break;
            case SIX:
                owner.formulaEditText.insertDigit(6);
                break;
            case SEVEN:
                owner.formulaEditText.insertDigit(7);
                break;
            case EIGHT:
                owner.formulaEditText.insertDigit(8);
                break;
            case NINE:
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
            // Double zero is two single-digit inserts, so each goes through the same insert rules.
            case DOUBLE_ZERO: {
                owner.formulaEditText.insertDigit(0);
                owner.formulaEditText.insertDigit(0);
                break;
            }
            case Y:
                owner.formulaEditText.insertUnit("Y");
                break;
            case D:
                owner.formulaEditText.insertUnit("D");
                break;
            case W:
                owner.formulaEditText.insertUnit("W");
                break;
            case H:
                // Hours, minutes and seconds insert lower-case letters. Years, days and weeks use
                // upper case. M means minutes, not months.
                owner.formulaEditText.insertUnit("h");
                break;
            case M:
                owner.formulaEditText.insertUnit("m");
                break;
            case S:
                owner.formulaEditText.insertUnit("s");
                break;
        }
        // Keys not listed still trigger a non-final recalculation.
        owner.calculate(false);
        return true;
    }

    @Override
    public final void onOpened() {}

    @Override
    public final void onClosed() {}

    @Override
    public final void onBaseDateSelected(View view) {
        SetBaseDateView baseDateView = (SetBaseDateView) view;
        Context appContext = baseDateView.getContext().getApplicationContext();
        boolean isUseCurrentDate = baseDateView.currentDateCheck.isChecked();
        // Each preference is written only when a context exists. A null context skips persistence
        // but still allows recalculation below.
        if (appContext != null) PrefWriter.putBoolean(appContext, 0, "last_time_use_current_date", isUseCurrentDate);
        boolean isUseCurrentTime = baseDateView.currentTimeCheck.isChecked();
        if (appContext != null) PrefWriter.putBoolean(appContext, 0, "last_time_use_current_time", isUseCurrentTime);
        Calendar baseDateCalendar = baseDateView.dateTimePicker.calendar;
        if (appContext != null) {
            SharedPreferences.Editor editor = LoanEnums.getPrefsEditor(appContext, 0);
            // Stored as epoch milliseconds from the picker's calendar.
            editor.putLong("last_time_base_date", baseDateCalendar.getTimeInMillis());
            editor.apply();
        }
        // An empty formula is not recalculated.
        if (owner.formulaEditText.length() > 0) owner.calculate(true);
    }

    @Override
    public final void saveFormula(String formula) {
        int i = TimeFragment.UNUSED_FLAG;
        Context context = owner.appContext;
        if (context != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences(androidx.preference.c0_2.a(context), 0)
                    .edit();
            edit.putString("last_time_formula", formula);
            edit.apply();
        }
    }
}
