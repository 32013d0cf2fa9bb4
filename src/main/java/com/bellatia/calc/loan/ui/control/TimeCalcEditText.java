package com.bellatia.calc.loan.ui.control;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;

import app.calc.ui.KeyFilter;
import app.calc.ui.BaseDateListener;
import app.common.CalcConstants;
import app.history.adapter.NumberFormatTextWatcher;
import app.misc.DeviceUtils;
import util.AppUtils;

/**
 * Formula field of the time calculator: whole numbers tagged with units (Y, W, D, h, m, s) joined
 * by the display operators, for example "1D12h+30m". TimeFragment.calculate reads it.
 */
public class TimeCalcEditText extends CalculatorEditText {
    public KeyFilter calcEditTextListener;
    public NumberFormatTextWatcher numberWatcher;

    public TimeCalcEditText(Context context) {
        super(context);
        initView(context);
    }

    public TimeCalcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeCalcEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        setRawInputType(InputType.TYPE_CLASS_TEXT);
        setTextIsSelectable(true);
        if (!isInEditMode()) {
            int fontType = AppUtils.getFontType(context);
            // Font type 2 keeps the default typeface.
            if (fontType != 2) {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), CalcConstants.getFontAssetPath(fontType));
                setTypeface(tf);
            }

            if (DeviceUtils.useNewBilling) {
                setShowSoftInputOnFocus(false);
            }
        }
        numberWatcher = new NumberFormatTextWatcher(this);
        addTextChangedListener(numberWatcher);
    }

    /**
     * The display operators, and their ASCII forms.
     */
    public static boolean isOperator(char c) {
        return c == '+' || c == '\u2013' || c == '\u00d7' || c == '\u00f7'
                || c == '-' || c == '*' || c == '/';
    }

    public static boolean isUnit(char c) {
        return c == 'Y' || c == 'W' || c == 'D' || c == 'h' || c == 'm' || c == 's';
    }

    /**
     * The last character of the text, or 0 when the text is empty.
     */
    public final char getLastChar() {
        Editable text = getText();
        if (text == null || text.length() == 0) {
            return 0;
        }
        return text.charAt(text.length() - 1);
    }

    public final char charBeforeCursor() {
        Editable text = getText();
        int cursor = getSelectionStart();
        if (text == null || cursor <= 0 || cursor > text.length()) {
            return 0;
        }
        return text.charAt(cursor - 1);
    }

    public final void insertDigit(int digit) {
        getText().insert(getSelectionStart(), String.valueOf(digit));
    }

    /**
     * A unit follows a number; a unit typed after another unit or an operator is ignored.
     */
    public final void insertUnit(String unit) {
        char before = charBeforeCursor();
        if (before >= '0' && before <= '9') {
            getText().insert(getSelectionStart(), unit);
        }
    }

    /**
     * Inserts the display form of the operator. Nothing goes in front of the first number, and an
     * operator typed after another replaces it.
     */
    public final void insertOperator(String operator) {
        if (operator.equals("*")) {
            operator = "\u00d7";
        } else if (operator.equals("/")) {
            operator = "\u00f7";
        } else if (operator.equals("-")) {
            operator = "\u2013";
        }
        Editable editable = getText();
        int cursor = getSelectionStart();
        char before = charBeforeCursor();
        if (before == 0) {
            return;
        }
        if (isOperator(before)) {
            editable.replace(cursor - 1, cursor, operator);
        } else {
            editable.insert(cursor, operator);
        }
    }

    public void setText(String text) {
        // ASCII operators become display glyphs, and the cursor goes to the end.
        text = text.replace('-', '\u2013').replace('*', '\u00d7').replace('/', '\u00f7');
        setText((CharSequence) text);
        setSelection(getText().length());
    }

    public void setOnCalcEditTextListener(KeyFilter calcEditTextListener) {
        this.calcEditTextListener = calcEditTextListener;
    }

    public void setOnNumberChangedListener(BaseDateListener listener) {
        if (numberWatcher != null) {
            numberWatcher.callback = listener;
        }
    }
}
