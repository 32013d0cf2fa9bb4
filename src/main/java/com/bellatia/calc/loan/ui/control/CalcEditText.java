/*
 * An editable calculator expression. The text holds display glyphs: en dash '–' for minus, '×',
 * '÷', and the grouping and decimal separators from CalcConstants. The insert methods, backspace
 * and toggleParenthesis edit around the cursor to keep the expression well formed, for example by
 * adding an implicit '×'. currentNumber finds the numeric run under the cursor, and the digit
 * limits and the sign toggle are built on it. toExpressionText turns the display text back into
 * ASCII operators with '.' as the decimal point. Limit breaches are reported through
 * calcEditTextListener, and a NumberFormatTextWatcher attached in initView watches every text
 * change.
 */
package com.bellatia.calc.loan.ui.control;

import app.misc.DeviceUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;

import app.history.adapter.NumberFormatTextWatcher;

import app.calc.ui.KeyFilter;

import app.calc.ui.CalcListener;

import app.calc.ui.BaseDateListener;

import util.AppUtils;

import app.common.CalcConstants;

public class CalcEditText extends CalculatorEditText {
    /**
     * May be null, and then limit breaches are silently ignored. The limit checks cast it to
     * CalcListener, so the object passed in must implement that too.
     */
    public KeyFilter calcEditTextListener;
    public NumberFormatTextWatcher numberWatcher;

    public CalcEditText(Context context) {
        super(context);
        initView(context);
    }

    public CalcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CalcEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Font type 2 keeps the default typeface, and any other type loads a face from assets. The
     * layout preview (edit mode) skips the asset and settings work.
     */
    public final void initView(Context context) {
        setRawInputType(InputType.TYPE_CLASS_TEXT);
        setTextIsSelectable(true);
        if (!isInEditMode()) {
            int fontType = AppUtils.getFontType(context);
            if (fontType != 2) {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), CalcConstants.getFontAssetPath(fontType));
                setTypeface(tf);
            }

            if (DeviceUtils.useNewBilling) { // Disable softinput if necessary
                setShowSoftInputOnFocus(false);
            }
        }
        numberWatcher = new NumberFormatTextWatcher(this);
        addTextChangedListener(numberWatcher);
        requestFocus();
    }

    /**
     * Digits, the decimal separator, π and the constant e count as number characters. The grouping
     * separator counts only when isIncludeSeparator is true, so the scans that stop on it can
     * choose.
     */
    public static boolean isNumberChar(boolean isIncludeSeparator, char c) {
        return (c >= '0' && c <= '9') ||
                c == CalcConstants.decimalSeparator || c == 'π' || c == 'e' ||
                isIncludeSeparator && c == CalcConstants.groupingSeparator;
    }

    /**
     * The minus here is the en dash '–', not ASCII '-'. '%' and parentheses are not operators, so
     * callers test for them separately.
     */
    public static boolean isOperator(char c) {
        return (c == '+' || c == '–' || c == '×' || c == '÷' ||
                c == '^');
    }

    /**
     * Grouping separators are removed before the decimal separator is mapped to '.'. With '.'
     * grouping and ',' decimal, "1.234,5" becomes "1234,5" and then "1234.5"; the other order
     * would delete the new point.
     */
    public final String toExpressionText() {
        String text = getText().toString();
        text = text.replace(String.valueOf(CalcConstants.groupingSeparator), "");
        text = text.replace(String.valueOf('\u00a0'), "");
        text = text.replace(String.valueOf(CalcConstants.decimalSeparator), ".");
        text = text.replace("–", "-");
        text = text.replace("×", "*");
        text = text.replace("÷", "/");
        return text;
    }

    /**
     * Returns '\0' when the cursor is at the end of the text, where charAt is out of range.
     * Callers treat '\0' as "nothing there".
     */
    public final char charAtCursor() {
        CharSequence sequence = getText();
        char c = '\0';
        try {
            c = sequence.charAt(getSelectionStart());
        } catch (IndexOutOfBoundsException e) {}
        return c;
    }

    /**
     * Returns '\0' when the cursor is at position 0, since index -1 throws.
     */
    public final char charBeforeCursor() {
        CharSequence sequence = getText();
        char c = '\0';
        try {
            c = sequence.charAt(getSelectionStart() - 1);
        } catch (IndexOutOfBoundsException e) {}
        return c;
    }

    /**
     * Each non-number character closes a run. The first run whose span [start, i] holds the cursor
     * is taken; if none does, the last run to the end of the text is used. For "12+345" with the
     * cursor at 4 the result is "345", and with the cursor at 1 it is "12".
     */
    public final String currentNumber() {
        String text = getText().toString();
        String result = "";
        int length = text.length();

        int start = 0;
        int end = 0;
        boolean found = false;

        for (int i = 0; i < length; i++) {
            char c2 = text.charAt(i);
            if (!isNumberChar(true, c2)) {
                int selectionStart = getSelectionStart();
                if (selectionStart >= start && selectionStart <= i) {
                    found = true;
                    end = i;
                    break;
                }
                start = i + 1;
            }
        }

        if (!found) {
            result = text.substring(start, text.length());
        } else {
            result = text.substring(start, end);
        }
        result = result.replace(String.valueOf(CalcConstants.groupingSeparator), ""); // 1.000.000 수의 구분 , 때문에 제거해줌.

        return result;
    }

    /**
     * With a selection, only that range is deleted. With a bare cursor, the range grows to a whole
     * token depending on the character before the cursor.
     */
    public final void backspace() {
        Editable editable = getText();
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();

        if (selectionStart == selectionEnd) {
            if (selectionStart == 0) {
                return;
            }

            String text = editable.toString();
            char existingPrevChar = text.substring(selectionStart - 1, selectionStart).charAt(0);
            String existingPrevCharStr = text.substring(selectionStart - 1, selectionStart);

            // Deletes the separator and the digit before it. In "1,234" with the cursor after ','
            // (position 2), "1," goes and "234" is left.
            if (existingPrevCharStr.equals(String.valueOf(CalcConstants.groupingSeparator))) {
                selectionStart = selectionStart - 2;
            } else if ((existingPrevChar >= 'a' && existingPrevChar < 'e') ||
                    (existingPrevChar > 'e' && existingPrevChar <= 'z') ||
                    existingPrevChar == '⁻' ||
                    existingPrevChar == '¹') {
                int start = 0;
                for (int i = selectionStart - 1; i >= 0; i--) {
                    char previousChar = text.charAt(i);
                    if (isNumberChar(false, previousChar) || isOperator(previousChar) || previousChar == '(') {
                        start = i + 1;
                        break;
                    }
                }

                int end = selectionStart;
                for (int i = selectionStart; i < text.length(); i++) {
                    char nextChar = text.charAt(i);
                    if (nextChar == '(') {
                        end = i;
                        break;
                    }
                }

                selectionEnd = end;
                selectionStart = start;

            } else if (existingPrevChar == '√') {
                selectionStart = selectionStart - 1;
            } else if (existingPrevChar == '(') {
                int index = selectionStart - 2;
                int start = 0;
                for (int i = index; i >= 0; i--) {
                    char previousChar = text.charAt(i);
                    if (isOperator(previousChar) || previousChar == '(') {
                        start = i + 1;
                        break;
                    }
                }

                selectionEnd = selectionStart;
                selectionStart = start;
            } else {
                selectionStart = selectionStart - 1;
            }
        }

        // Any exception from delete is swallowed and the text stays unchanged.
        try {
            editable.delete(selectionStart, selectionEnd);
        } catch (Exception e) {}
    }

    public final void insertDigit(int digit) {
        Editable editable = getText();

        // 최대 15자리
        String currentNumber = currentNumber();
        // The length counts digits and any decimal separator but not grouping separators, because
        // currentNumber has already removed those. The limit code passed is 1.
        if (currentNumber.length() >= 15) {
            if (calcEditTextListener != null) {
                ((CalcListener) calcEditTextListener).onLimitExceeded(1);
            }
            return;
        }

        // 소수점 이하 10자리
        String[] numbers = currentNumber.split(String.format("\\%c", CalcConstants.decimalSeparator));
        if (numbers.length > 1 && numbers[1].length() >= 10) {
            if (calcEditTextListener != null) {
                ((CalcListener) calcEditTextListener).onLimitExceeded(2);
            }
            return;
        }

        char before = charBeforeCursor();
        // Adds an implicit multiplication, so typing 5 after "(2)" gives "(2)×5".
        if (before == ')' || before == '%') {
            editable.insert(getSelectionStart(), "×");
        }

        editable.insert(getSelectionStart(), String.valueOf(digit));
    }

    public final void insertDecimalPoint() {
        Editable editable = getText();
        String currentNumber = currentNumber();

        // A second separator in the same number is ignored.
        if (currentNumber.contains(String.valueOf(CalcConstants.decimalSeparator))) {
            return;
        }

        // 최대 15자리
        if (currentNumber.length() >= 15) {
            if (calcEditTextListener != null) {
                ((CalcListener) calcEditTextListener).onLimitExceeded(1);
            }
            return;
        }

        char before = charBeforeCursor();
        // After a ')' or '%' the result is "×0.", as in "(2)×0.".
        if ((before >= '0' && before <= '9') || before == CalcConstants.decimalSeparator || before == CalcConstants.groupingSeparator) {
            editable.insert(getSelectionStart(), String.valueOf(CalcConstants.decimalSeparator)); // . 입력 그대로
        } else if (isOperator(before) || before == '\0' || before == '(') {
            editable.insert(getSelectionStart(), String.format("0%c", CalcConstants.decimalSeparator)); // 0. 삽입
        } else {
            editable.insert(getSelectionStart(), String.format("%c0%c", '×', CalcConstants.decimalSeparator)); // ×0. 삽입
        }
    }

    public final void insertOperator(String operator) {
        // 숫자패드가 아닌 곳에서 입력되는 곱하기/나누기/빼기 기호를 변환 처리.
        if (operator.charAt(0) == '*') {
            operator = "×";
        } else if (operator.charAt(0) == '/') {
            operator = "÷";
        } else if (operator.charAt(0) == '-') {
            operator = "–";
        }

        Editable editable = getText();
        String text = editable.toString();

        char before = charBeforeCursor();
        char atCursor = charAtCursor();

        // % 처리
        if (operator.equals("%")) {
            // 이전 문자가 .  또는 ,  또는 숫자인 경우에만
            if ((before >= '0' && before <= '9') || before == CalcConstants.decimalSeparator || before == CalcConstants.groupingSeparator) {
            } else {
                return;
            }

            editable.insert(getSelectionStart(), "%");
            if ((atCursor >= '0' && atCursor <= '9') || atCursor == CalcConstants.decimalSeparator || atCursor == CalcConstants.groupingSeparator) {
                editable.insert(getSelectionStart(), "×");
            }

            return;
        }

        // 이전 문자가 오퍼레이터인지
        boolean beforeIsOperator = isOperator(before);
        // 커서 자리가 오퍼레이터인지
        boolean atCursorIsOperator = isOperator(atCursor);

        // prevSelectionEnd = prevSelectionStart
        int prevSelectionStart = getSelectionStart();
        int startIdxBefore = prevSelectionStart - 1;  // before 문자열의 인덱스
        int startIdxPreviousBefore = prevSelectionStart - 2;  // 이전 before 문자열의 인덱스

        int prevSelectionEnd = getSelectionStart();
        int endIdxAtCursor = prevSelectionEnd + 1;  // atCursor 문자열의 인덱스

        // Two operators around the cursor are both replaced. "3×|–2" with "+" becomes "3+2".
        if (atCursorIsOperator) {
            // 커서가 오퍼레이터
            if (beforeIsOperator) {
                // *-
                // +/  -> 2개
                editable.replace(startIdxBefore, endIdxAtCursor, operator);
            } else {
                // 3+
                char charAt = '\0';
                // charAt is the character after the operator at the cursor. The operator is
                // replaced only when that is the end of the text or '(' and the new operator is +
                // or –; otherwise nothing is inserted.
                if (endIdxAtCursor < text.length()) {
                    charAt = editable.charAt(endIdxAtCursor);
                }
                if ((charAt == '\0' || charAt == '(')
                        && (operator.equals("+") || operator.equals("–"))) {
                    // @@@@@@@ atCursor 가 맨 앞인 경우 . (\0), 또는 (- 뒤의 커서인 경우
                    editable.replace(prevSelectionStart, endIdxAtCursor, operator);
                }
            }
        } else {
            // 커서가 오퍼레이터가 아닐때
            if (beforeIsOperator) {
                // 2/34
                char charAt = '\0';
                // The operator before the cursor is replaced, as in "2+|3" with "×" giving "2×3".
                // When '(' comes before it, only + or – may replace it, so "(–|2" stays as it is
                // for "×".
                if (startIdxPreviousBefore >= 0) {
                    charAt = editable.charAt(startIdxPreviousBefore);
                }
                if ((charAt != '(')
                        || (charAt == '(' && (operator.equals("+") || operator.equals("–")))) {
                    // @@ (-  이나 (+ 가 포함되어 있는데 previousBeforeChar 가 (인 경우. 즉, (-2) 인데 -를 넣으려고 하는 경우. 빼기 2개가 되버리므로. 2번째 빼기를 첫번째로 합침.
                    editable.replace(startIdxBefore, getSelectionStart(), operator);
                }
            } else {
                // +2
                if (before != '(' || (before == '(' && (operator.equals("+") || operator.equals("–")))) {
                    // @@@ (- 나 (+ 인 경우. 즉 (-1) 인데 -를 넣으려고 하는 경우. 빼기 2개가 되버리므로. 한개만 넣어줌.
                    editable.insert(prevSelectionStart, operator);
                }
            }
        }
    }

    /**
     * Only brackets before the cursor are counted. '(' opens at the start, after an operator or
     * after '('. Otherwise ')' closes an unmatched '(' and a '×' follows unless the cursor then
     * sits at the end or before an operator. With nothing to close, "×(" is added after a number
     * or ')', so "5|" becomes "5×(". After other characters nothing is inserted.
     */
    public final void insertBracket() {
        Editable editable = getText();
        int prevCursor = getSelectionStart();
        String text = getText().toString();
        String before = text.substring(0, prevCursor);

        int openNum = 0;
        int closeNum = 0;
        for (int i = 0; i < before.length(); i++) {
            char ch = before.charAt(i);
            if (ch == '(') {
                openNum++;
            } else if (ch == ')') {
                closeNum++;
            }
        }

        char beforeChar = charBeforeCursor();

        if (beforeChar == '\0' || isOperator(beforeChar) || beforeChar == '(') {
            editable.insert(getSelectionStart(), "(");
        } else {
            if (openNum > closeNum) {
                editable.insert(getSelectionStart(), ")");
                char atCursor = charAtCursor();
                if (atCursor == '\0' || isOperator(atCursor)) {
                    // do nothing
                } else {
                    editable.insert(getSelectionStart(), "×");
                }
            } else {
                if (isNumberChar(true, beforeChar) || beforeChar == ')') {
                    editable.insert(getSelectionStart(), String.format("%c(", '×'));
                }
            }
        }
    }

    /**
     * Inserts "1÷" except between two operators. After a number, ')' or '%' it adds an implicit
     * '×', so "4|" becomes "4×1÷".
     */
    public final void insertReciprocal() {
        Editable editable = getText();

        boolean beforeIsOperator = isOperator(charBeforeCursor());
        boolean atCursorIsOperator = isOperator(charAtCursor());

        if (beforeIsOperator) {
            if (atCursorIsOperator) {
                // do nothing
            } else {
                editable.insert(getSelectionStart(), String.format("1%c", '÷'));
            }
        } else {
            if (isNumberChar(true, charBeforeCursor()) || charBeforeCursor() == ')' || charBeforeCursor() == '%') {
                editable.insert(getSelectionStart(), "×");
            }
            editable.insert(getSelectionStart(), String.format("1%c", '÷'));
        }
    }

    /**
     * Toggles the sign of the number at the cursor by wrapping it in "(–" and ")". A digit,
     * decimal separator, π or e must touch the cursor.
     */
    public final void toggleParenthesis() {
        char beforeChar = charBeforeCursor();
        char atChar = charAtCursor();

        if (!(isNumberChar(false, beforeChar) || isNumberChar(false, atChar))) {
            return;
        }

        String text = getText().toString();
        int cursor = getSelectionStart();
        int length = text.length();

        int start = 0;
        int end = 0;
        boolean bracketFound = false;

        for (int i = 0; i < length; i++) {
            char c3 = text.charAt(i);
            if (!isNumberChar(true, c3)) {
                int selectionStart = getSelectionStart();
                if (selectionStart >= start && selectionStart <= i) {
                    bracketFound = true;
                    end = i;
                    break;
                }
                start = i + 1;
            }
        }

        if (!bracketFound) {
            end = text.length();
        }

        // Each edit is made at the higher index first, so the lower index still points at the same
        // character afterward. "3+45×2" with the cursor in "45" becomes "3+(–45)×2" with the
        // cursor after "45"; toggling again restores "3+45×2".
        String numStr = text.substring(start, end);
        Editable editable = getText();
        int prevCharIdx = start - 1;   // numStr 바로 앞 문자의 인덱스
        int startIdxPrev = start - 2;   // numStr 의 이전 음수 문자열의 시작 인덱스
        String preNumStr = "";
        if (startIdxPrev >= 0) {
            preNumStr = text.substring(startIdxPrev, start);
        }

        if (preNumStr.equals(String.format("(%c", '–'))) {
            if (end < length && text.charAt(end) == ')') {
                editable.delete(end, end + 1);
            }
            editable.delete(startIdxPrev, start);

        } else {

            if (end < length && !(prevCharIdx >= 0 && text.charAt(prevCharIdx) == '(')) {
                editable.insert(end, ")");
            }

            if (prevCharIdx >= 0 && text.charAt(prevCharIdx) == '(') {
                // (빼기
                editable.insert(start, "–");
                // One character ('–') was added before the number, and two ("(–") in the other
                // branch. The cursor goes to just after the number, clamped to the text length.
                cursor = end + 1;
                int i2 = cursor > editable.length() ? editable.length() : cursor;
                setSelection(i2);
            } else {
                editable.insert(start, String.format("(%c", '–'));
                cursor = end + 2;
                int i2 = cursor > editable.length() ? editable.length() : cursor;
                setSelection(i2);
            }
        }
    }

    /**
     * The CharSequence cast calls the TextView setter and not this overload, which would recurse.
     * ASCII '-', '*' and '/' become display glyphs and the cursor moves to the end.
     */
    public void setText(String text) {
        text = text.replace('-', '–').replace('*', '×').replace('/', '÷');
        setText((CharSequence) text);
        setSelection(getText().length());
    }

    public void setOnCalcEditTextListener(KeyFilter calcEditTextListener) {
        this.calcEditTextListener = calcEditTextListener;
    }

    /**
     * initView always creates numberWatcher, so after construction the callback is always
     * attached.
     */
    public void setOnNumberChangedListener(BaseDateListener listener) {
        if (numberWatcher != null) {
            numberWatcher.callback = listener;
        }
    }
}
