/*
 * Keypad-driven numeric field that keeps a raw expression string separately from what it displays:
 * operands with ASCII operators and a dot decimal point. Key presses go through setKey, which
 * edits expression, normalises each operand, undoes the change if an operand fails the digit
 * filter, and then renders the prefix, the formatted operands with display operator glyphs, and
 * the suffix. splitExpression is the parser shared by evaluation, key handling and the formatting
 * setters, and evaluate or computeValue reduce the expression to one number rounded to at most
 * decimalPlaces fraction digits. The setTextWith... methods overwrite expression directly, so
 * whatever they are given becomes the state the next key press edits.
 */
package com.bellatia.calc.loan.ui.control;

import app.misc.DeviceUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.adapter.BridgeAdapter;
import app.callbacks.EditFocusListener;
import app.calc.ui.CalcKey;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.regex.Pattern;

import app.calc.ui.FormatType;
import app.calc.ui.KeypadListener;

import util.AppUtils;

import app.common.CalcConstants;

public class MultiEditText extends AppCompatEditText {

    /**
     * Chooses rendering in setKey: HEX, BIN and OCT show the stored expression after radix
     * normalisation, while every other type groups operands with formatNumber and shows operator
     * glyphs.
     */
    public FormatType formatType;
    /**
     * Stored with ASCII operators and a dot as decimal separator, as setKey writes them and the
     * formatting setters convert them; the visible text is derived from it and never parsed back.
     */
    public String expression; // 숫자, 연산자가 섞인 상태, ex) 23+45
    /**
     * Wrapped around the formatted text on each non-empty render; set by setFormatType and empty
     * by default.
     */
    public String prefix;
    public String suffix;
    /**
     * Upper bound on fraction digits: evaluate and computeValue round to at most this many, and
     * the DOT key is ignored when it is 0. Defaults to 2 and is also set by setDigitLimit.
     */
    public int decimalPlaces;

    /**
     * Optional; when set, setKey casts its target to a Pattern and reverts any key whose operands
     * do not fully match it. Null means no digit check.
     */
    public BridgeAdapter digitFilter;

    public MultiEditText(Context context) {
        super(context);
        setup(context);
    }

    public MultiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public MultiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    /**
     * Maps a stored ASCII operator to its display glyph: minus sign, multiplication sign and
     * division sign, with plus unchanged; null or any other string yields null.
     */
    public static String toDisplayOperator(final String op) {
        if (op == null) {
            return null;
        }

        String result = null;
        if (op.equals("+")) {
            result = "+";
        } else if (op.equals("-")) {
            result = "\u2212";
        } else if (op.equals("*")) {
            result = "\u00D7";
        } else if (op.equals("/")) {
            result = "\u00F7";
        }

        return result;
    }

    /**
     * Splits at the first operator found in the fixed order +, -, *, / and returns {first operand,
     * operator or null, second operand or null}. Examples: "12+3" gives {"12","+","3"}; "12+"
     * gives {"12","+",null} because split drops trailing empty strings; "+" alone splits into
     * nothing and gives {"0","+",null}; "7" gives {"7",null,null}. Only the first two pieces are
     * kept.
     */
    public static String[] splitExpression(final String text) {
        String[] texts = new String[]{ text };
        String operator = null;

        if (text.contains("+")) {
            operator = "+";
            texts = text.split("\\+");
        } else if (AppUtils.hasMinusOperator(text)) {
            operator = "-";

            // -를 맨 앞에 놓은 경우의 숫자 처리
            if (text.startsWith("-")) {
                // The leading sign is stripped before splitting and put back on the first piece:
                // "-5-3" splits "5-3" into {"5","3"} and becomes {"-5","-","3"}.
                texts = text.substring(1).split("-");
                try {
                    texts[0] = "-" + texts[0];
                } catch (ArrayIndexOutOfBoundsException e) {
                    FirebaseCrashlytics.getInstance().setCustomKey("splitOp:text", text);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    texts = new String[]{ "0" };
                }
            } else {
                texts = text.split("-");
            }
        } else if (text.contains("*")) {
            operator = "*";
            texts = text.split("\\*");
        } else if (text.contains("/")) {
            operator = "/";
            texts = text.split("/");
        }

        // An empty split with an operator present means the text held only operator characters, so
        // the first operand becomes "0".
        String arg1 = texts.length == 0 && operator != null ? "0" : texts[0];
        String arg2 = null;
        if (texts.length > 1) {
            arg2 = texts[1];
        }
        String[] result = new String[]{arg1, operator, arg2};
        return result;
    }

    /**
     * Reduces the expression in place and re-renders it; returns false and changes nothing when it
     * is empty or has no operator. A dangling operator such as "12+" is dropped by redisplaying
     * "12" through the deprecated digit-limited setter. Otherwise both operands are parsed as
     * doubles and combined, and the result is written with setTextWithFormat, which also replaces
     * expression, so callers such as setKey continue from the result: "2+3" becomes "5".
     */
    public final boolean evaluate() {
        if (expression == null || expression.length() == 0) {
            return false;
        }

        String[] opArray = splitExpression(expression);
        if (opArray[1] == null) {
            return false;
        } else if (opArray[2] == null) {
            setTextWithFormat(opArray[0], decimalPlaces);
            return true;
        }

        double arg1 = AppUtils.toDouble(opArray[0]);
        double arg2 = AppUtils.toDouble(opArray[2]);
        double value = 0;
        if (opArray[1].equals("+")) {
            value = arg1 + arg2;
        } else if (opArray[1].equals("-")) {
            value = arg1 - arg2;
        } else if (opArray[1].equals("*")) {
            value = arg1 * arg2;
        } else if (opArray[1].equals("/")) {
            value = arg1 / arg2;
        }

        // Keeps the result's own fraction digits but no more than decimalPlaces: with
        // decimalPlaces 2, a decimal count of 15 gives newScale 2, while a count of 1 stays 1.
        int scale = AppUtils.getDecimalCount(value);
        int newScale = Math.min(scale, decimalPlaces);
        String newText = AppUtils.formatDecimal(value, newScale);
        setTextWithFormat(newText);
        return true;
    }

    /**
     * Same arithmetic and rounding as evaluate without touching expression or the view; an empty
     * expression yields 0, and no operator or a dangling operator yields the first operand. The
     * result goes through formatDecimal and back to a double so it carries the same rounding as
     * evaluate's text.
     */
    public final double computeValue() {
        if (expression == null || expression.length() == 0) {
            return 0;
        }

        double result = 0;
        String[] opArray = splitExpression(expression);
        double arg1 = AppUtils.toDouble(opArray[0]);
        if (opArray[1] == null) {
            result = arg1;
        } else if (opArray[2] == null) {
            result = arg1;
        } else {
            double arg2 = AppUtils.toDouble(opArray[2]);
            double value = 0;
            if (opArray[1].equals("+")) {
                value = arg1 + arg2;
            } else if (opArray[1].equals("-")) {
                value = arg1 - arg2;
            } else if (opArray[1].equals("*")) {
                value = arg1 * arg2;
            } else if (opArray[1].equals("/")) {
                value = arg1 / arg2;
            }

            int scale = AppUtils.getDecimalCount(value);
            int newScale = Math.min(scale, decimalPlaces);
            String newText = AppUtils.formatDecimal(value, newScale);
            result = AppUtils.toDouble(newText);
        }

        return result;
    }

    /**
     * Resets both the stored expression and the visible text; prefix and suffix are not shown
     * while empty.
     */
    public final void clearText() {
        expression = "";
        setText("");
    }

    /**
     * Uses computeValue when an operator is present, otherwise parses the plain expression and
     * returns defValue when that fails.
     */
    public final double getValueOrDefault(final double defValue) {
        double value;
        if (AppUtils.hasOperator(expression)) {
            value = computeValue();
        } else {
            value = AppUtils.toDoubleOrDefault(expression, defValue);
        }
        return value;
    }

    /**
     * With an operator, the computed double is cast, truncating toward zero, so 7/2 gives 3;
     * without one Integer.parseInt must succeed, so a decimal such as "3.5" returns defValue.
     */
    public final int getIntValueOrDefault(final int defValue) {
        int value;
        if (AppUtils.hasOperator(expression)) {
            value = (int) computeValue();
        } else {
            try {
                value = Integer.parseInt(expression);
            } catch (Exception e) {
                value = defValue;
            }
        }
        return value;
    }

    /**
     * Returns the raw expression, not the displayed text; expression must not be null here.
     */
    public final String getTextOrZero() {
        if (expression.length() == 0) {
            return "0";
        }
        return expression;
    }

    /**
     * Called from every constructor; sets the defaults the rest of the class relies on, in
     * particular a non-null empty expression that setKey appends to. The focus request and
     * EditFocusListener are installed even in the layout editor, unlike the typeface and keypad
     * settings.
     */
    public final void setup(Context context) {
        this.formatType = FormatType.NUMBER;
        this.prefix = "";
        this.suffix = "";
        this.expression = "";
        this.decimalPlaces = 2;

        if (!isInEditMode()) {
            int fontType = AppUtils.getFontType(context);
            // 2: 시스템 폰트
            if (fontType != 2) {
                // Any other font type loads a typeface from assets each time a field is created,
                // at the path CalcConstants gives for that type.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), CalcConstants.getFontAssetPath(fontType));
                setTypeface(typeface);
            }

            if (DeviceUtils.useNewBilling) {
                // 키패드 안 뜨게 하기
                setShowSoftInputOnFocus(false);
            }
        }

        requestFocus();

        setOnFocusChangeListener(new EditFocusListener(this, 2));
    }

    public final void moveCursorToEnd() {
        // The length is that of the full displayed text, so the cursor lands after the suffix too.
        int pos = getText().length();
        this.setSelection(pos, pos);
    }

    /**
     * Builds the digit filter used by setKey; scaleNum also becomes decimalPlaces, so a scale of 0
     * disables the DOT key and makes evaluate format with scale 0.
     */
    public void setDigitLimit(int intNum, int scaleNum) {
        this.decimalPlaces = scaleNum;
        this.digitFilter = new BridgeAdapter(intNum, scaleNum);
    }

    public void setKey(final CalcKey cmd) {
        setKey(cmd, null);
    }

    /**
     * Applies one keypad key to expression, then normalises, validates and renders it, and finally
     * calls listener.onComplete if one is given, even when the result is empty. Digit and hex keys
     * only append; whether those characters suit the current format is left to the normalisers and
     * the digit filter.
     */
    public void setKey(final CalcKey cmd, final KeypadListener listener) {
        // Kept so a key that breaks the digit filter can be undone.
        String oldText = expression;

        final CalcKey key = cmd;
        if (key == CalcKey.NUM1) {
            expression += "1";
        } else if (key == CalcKey.NUM2) {
            expression += "2";
        } else if (key == CalcKey.NUM3) {
            expression += "3";
        } else if (key == CalcKey.NUM4) {
            expression += "4";
        } else if (key == CalcKey.NUM5) {
            expression += "5";
        } else if (key == CalcKey.NUM6) {
            expression += "6";
        } else if (key == CalcKey.NUM7) {
            expression += "7";
        } else if (key == CalcKey.NUM8) {
            expression += "8";
        } else if (key == CalcKey.NUM9) {
            expression += "9";
        } else if (key == CalcKey.NUM0) {
            expression += "0";
        } else if (key == CalcKey.NUM00) {
            expression += "00";
        } else if (key == CalcKey.HEXA) {
            expression += "A";
        } else if (key == CalcKey.HEXB) {
            expression += "B";
        } else if (key == CalcKey.HEXC) {
            expression += "C";
        } else if (key == CalcKey.HEXD) {
            expression += "D";
        } else if (key == CalcKey.HEXE) {
            expression += "E";
        } else if (key == CalcKey.HEXF) {
            expression += "F";
        } else if (key == CalcKey.DOT) {
            // With decimalPlaces 0 the dot key does nothing.
            if (decimalPlaces > 0) {
                String[] opArray = splitExpression(expression);
                if (opArray[1] == null) {
                    // 연산자가 없는 경우, dot이 없으면 넣고 있으면 패스
                    if (!expression.contains(".")) {
                        if (expression.length() == 0) {
                            // A bare dot gets a leading zero formatted by the default-locale
                            // NumberFormat, so an empty field becomes "0." and "5+" becomes
                            // "5+0.".
                            expression += NumberFormat.getInstance().format(0);
                        }
                        expression += ".";
                    }
                } else {
                    // 연산자가 있는 경우
                    if (opArray[2] == null) {
                        expression += NumberFormat.getInstance().format(0);
                        expression += ".";
                    } else {
                        // 값이 있는 경우, dot이 없으면 넣고 있으면 패스
                        if (!opArray[2].contains(".")) {
                            expression += ".";
                        }
                    }
                }
            }
        } else if (key == CalcKey.DEL) {
            if (expression.length() > 0) {
                expression = expression.substring(0, expression.length() - 1);
                if (expression.equals("-")) {
                    // '-' 만 남겨지는 경우
                    expression = "";
                }
            }
        } else if (key == CalcKey.CLEAR) {
            expression = "";
        } else if (key == CalcKey.PLUSMINUS) {
            // Empty or "0" becomes "-0" so the sign shows before any digit is typed.
            if (expression.length() == 0 || expression.equals("0")) {
                expression = "-0";
            } else {
                // A pending expression is evaluated first so the sign applies to the result: "2+3"
                // becomes "5" and then "-5".
                if (AppUtils.hasOperator(expression)) {
                    evaluate();
                }

                try {
                    // BigDecimal keeps the digits exactly, so "12.50" becomes "-12.50"; text it
                    // cannot parse, such as hex digits, turns into "0".
                    expression = new BigDecimal(expression).negate().toPlainString();
                } catch (NumberFormatException e) {
                    expression = "0";
                }
            }
        } else if (key == CalcKey.PLUS) {
            // Each operator key replaces a trailing operator instead of stacking a second one, and
            // otherwise evaluates an existing operation first, so this method leaves at most one
            // operator: "2+3" followed by the multiply key becomes "5*".
            if (AppUtils.endsWithOperator(expression)) {
                expression = expression.substring(0, expression.length() - 1);
            } else if (AppUtils.hasOperator(expression)) {
                evaluate();
            }
            expression += "+";
        } else if (key == CalcKey.MINUS) {
            if (AppUtils.endsWithOperator(expression)) {
                expression = expression.substring(0, expression.length() - 1);
            } else if (AppUtils.hasOperator(expression)) {
                evaluate();
            }
            expression += "-";
        } else if (key == CalcKey.MULTIPLY) {
            if (AppUtils.endsWithOperator(expression)) {
                expression = expression.substring(0, expression.length() - 1);
            } else if (AppUtils.hasOperator(expression)) {
                evaluate();
            }
            expression += "*";
        } else if (key == CalcKey.DIVIDE) {
            if (AppUtils.endsWithOperator(expression)) {
                expression = expression.substring(0, expression.length() - 1);
            } else if (AppUtils.hasOperator(expression)) {
                evaluate();
            }
            expression += "/";
        }

        // An empty result is shown without prefix or suffix.
        if (expression.length() == 0) {
            setText("");
        } else {
            String[] opArray = splitExpression(expression);
            String realText;
            // Each operand is normalised separately, and a trailing dot is appended back
            // afterwards so an operand being typed, such as "12.", keeps its point.
            if (this.formatType == FormatType.HEX || this.formatType == FormatType.BIN || this.formatType == FormatType.OCT) {
                realText = AppUtils.normalizeRadix(opArray[0]);
                realText += (opArray[0].endsWith(".") ? "." : "");

                if (opArray[1] != null) {
                    realText += opArray[1];
                }

                if (opArray[2] != null) {
                    realText += AppUtils.normalizeRadix(opArray[2]);
                    realText += (opArray[2].endsWith(".") ? "." : "");
                }
            } else {
                realText = AppUtils.normalizeDecimal(opArray[0]);
                realText += (opArray[0].endsWith(".") ? "." : "");

                if (opArray[1] != null) {
                    realText += opArray[1];
                }

                if (opArray[2] != null) {
                    realText += AppUtils.normalizeDecimal(opArray[2]);
                    realText += (opArray[2].endsWith(".") ? "." : "");
                }
            }

            if (!expression.equals(realText)) {
                // 자리수 포맷에 맞게 다시 설정
                expression = realText;
                opArray = splitExpression(expression);
            }

            // The check is skipped for HEX, when there is no filter, and for DEL and CLEAR, so
            // deleting is always possible. Both operands must match when there is a second one; on
            // failure the whole key is undone by restoring oldText.
            if (this.formatType != FormatType.HEX && digitFilter != null && key != CalcKey.DEL && key != CalcKey.CLEAR) {
                // 자리수 체크해서 넘어갔으면 원래 값으로 복원
                if (opArray[2] != null) {
                    if (!((Pattern) digitFilter.target).matcher(opArray[0]).matches()
                            || !((Pattern) digitFilter.target).matcher(opArray[2]).matches()) {
                        expression = oldText;
                        opArray = splitExpression(expression);
                    }
                } else {
                    if (!((Pattern) digitFilter.target).matcher(opArray[0]).matches()) {
                        expression = oldText;
                        opArray = splitExpression(expression);
                    }
                }
            }

            String newText;
            // Radix formats show the stored expression directly, ASCII operators included; other
            // formats group each operand with formatNumber and swap in the display operator.
            if (this.formatType == FormatType.HEX || this.formatType == FormatType.BIN || this.formatType == FormatType.OCT) {
                newText = expression;
            } else {
                newText = AppUtils.formatNumber(opArray[0]);
                if (opArray[1] != null) {
                    newText += toDisplayOperator(opArray[1]);
                }

                if (opArray[2] != null) {
                    newText += AppUtils.formatNumber(opArray[2]);
                }
            }
            setText(String.format("%s%s%s", prefix, newText, suffix));

            moveCursorToEnd();
        }

        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Stores and shows newText exactly as given, with no separator conversion or grouping, so the
     * caller must pass text in the stored form that splitExpression and setKey expect.
     */
    public void setTextWithoutFormat(String newText) {
        expression = newText;
        setText(String.format("%s%s%s", prefix, newText, suffix));
        moveCursorToEnd();
    }

    /**
     * Converts the locale decimal separator to a dot before storing, so where the separator is a
     * comma "1,5" is stored as "1.5". Each operand is then shown through formatNumber with display
     * operators; null is treated as empty and clears the view without affixes.
     */
    public void setTextWithFormat(String newText) {
        if (newText == null) {
            newText = "";
        } else {
            newText = newText.replace(AppUtils.getDecimalSeparator(), ".");
        }
        expression = newText;
        if (expression.length() == 0) {
            setText("");
        } else {
            String[] opArray = splitExpression(expression);
            newText = AppUtils.formatNumber(opArray[0]);
            if (opArray[1] != null) {
                newText += toDisplayOperator(opArray[1]);
            }

            if (opArray[2] != null) {
                newText += AppUtils.formatNumber(opArray[2]);
            }

            setText(String.format("%s%s%s", prefix, newText, suffix));
            moveCursorToEnd();
        }
    }

    /**
     * Same as the single-argument form but formats operands with formatNumberWithDigits and
     * intMaxDigit; evaluate uses it for a dangling operator.
     */
    @Deprecated
    public void setTextWithFormat(String newText, int intMaxDigit) {
        if (newText == null) {
            newText = "";
        } else {
            newText = newText.replace(AppUtils.getDecimalSeparator(), ".");
        }
        expression = newText;
        if (expression.length() == 0) {
            setText("");
        } else {
            String[] opArray = splitExpression(expression);
            newText = AppUtils.formatNumberWithDigits(intMaxDigit, opArray[0]);
            if (opArray[1] != null) {
                newText += toDisplayOperator(opArray[1]);
            }

            if (opArray[2] != null) {
                newText += AppUtils.formatNumberWithDigits(intMaxDigit, opArray[2]);
            }

            setText(String.format("%s%s%s", prefix, newText, suffix));
            moveCursorToEnd();
        }
    }

    /**
     * Like setTextWithFormat, but each operand is parsed to a double and shown via
     * formatStripZeros, so the display comes from the parsed value while expression keeps the text
     * as given.
     */
    public void setTextWithFormatStripZeros(String newText) {
        if (newText == null) {
            newText = "";
        } else {
            newText = newText.replace(AppUtils.getDecimalSeparator(), ".");
        }
        expression = newText;
        if (expression.length() == 0) {
            setText("");
        } else {
            String[] opArray = splitExpression(expression);
            newText = AppUtils.formatStripZeros(AppUtils.toDouble(opArray[0]));
            if (opArray[1] != null) {
                newText += toDisplayOperator(opArray[1]);
            }

            if (opArray[2] != null) {
                newText += AppUtils.formatStripZeros(AppUtils.toDouble(opArray[2]));
            }

            setText(String.format("%s%s%s", prefix, newText, suffix));
            moveCursorToEnd();
        }
    }

    /**
     * Variant using formatStripZerosWithDigits with intMaxDigit; it calls replace on newText
     * directly, so newText must not be null.
     */
    @Deprecated
    public void setTextWithFormatStripZeros(String newText, int intMaxDigit) {
        expression = newText.replace(AppUtils.getDecimalSeparator(), ".");
        if (expression.length() == 0) {
            setText("");
        } else {
            String[] opArray = splitExpression(expression);
            newText = AppUtils.formatStripZerosWithDigits(AppUtils.toDouble(opArray[0]), intMaxDigit, false);
            if (opArray[1] != null) {
                newText += toDisplayOperator(opArray[1]);
            }

            if (opArray[2] != null) {
                newText += AppUtils.formatStripZerosWithDigits(AppUtils.toDouble(opArray[2]), intMaxDigit, false);
            }

            setText(String.format("%s%s%s", prefix, newText, suffix));
            moveCursorToEnd();
        }
    }

    public void setFormatType(FormatType style) {
        setFormatType(style, null, null);
    }

    /**
     * Only stores the format and affixes; the current text is not re-rendered until the next key
     * or setter. CURRENCY takes both affixes from AppUtils.getCurrencyAffixes and ignores the
     * arguments, and PERCENT sets only the suffix and keeps the previous prefix. Any other style
     * uses the arguments, with null meaning empty and a non-null suffix preceded by a space, so
     * "kg" shows as "12 kg".
     */
    public void setFormatType(FormatType style, String prefix, String suffix) {
        this.formatType = style;
        if (style == FormatType.CURRENCY) {
            String[] cur = AppUtils.getCurrencyAffixes(getContext());
            this.prefix = cur[0];
            this.suffix = cur[1];
        } else if (style == FormatType.PERCENT) {
            this.suffix = "%";
        } else {
            if (prefix == null) {
                this.prefix = "";
            } else {
                this.prefix = prefix;
            }

            if (suffix == null) {
                this.suffix = "";
            } else {
                this.suffix = " " + suffix;
            }
        }
    }

    /**
     * intUnit 자리씩 묶어서 표시한다. (앞을 0으로 채움)
     */
    public void setTextWithBlock(final String src, int intUnit, boolean isBlank) {
        // The raw digits are stored unpadded; only the display is padded and grouped. intUnit must
        // be positive because it is used as a divisor. With intUnit 4, "10110" has remainder 1, so
        // three zeros are prepended to give "00010110", shown as "0001 0110" when isBlank and
        // "00010110" otherwise.
        expression = src;

        String result = "";
        int remain = src.length() % intUnit;
        int max = remain == 0 ? 0 : intUnit - remain;
        String filler = "";
        for (int i = 0; i < max; i++) {
            filler += "0";
        }
        String newSrc = filler + src;
        for (int i = 0; i < newSrc.length(); i = i + intUnit) {
            int endIdx = i + intUnit;
            if (endIdx > newSrc.length()) {
                endIdx = newSrc.length();
            }

            String sub = newSrc.substring(i, endIdx);
            // No separator goes before the first chunk; later chunks get a leading space only when
            // isBlank.
            if (result.length() == 0) {
                // pass
            } else {
                if (isBlank) {
                    sub = String.format(" %s", sub);
                } else {
                    sub = String.format("%s", sub);
                }
            }
            result += sub;
        }
        // An empty src still shows prefix and suffix, unlike the other setters.
        setText(String.format("%s%s%s", prefix, result, suffix));
        moveCursorToEnd();
    }

    public void setDoubleWithFormatStripZeros(double value) {
        // The double is turned into text by AppUtils.doubleToString, and the strip-zeros setter
        // then stores that text as expression.
        String text = AppUtils.doubleToString(value);
        setTextWithFormatStripZeros(text);
    }

    @Deprecated
    public void setDoubleWithFormatStripZeros(double value, int intMaxDigit) {
        String text = AppUtils.doubleToString(value);
        setTextWithFormatStripZeros(text, intMaxDigit);
    }

    public void setLongWithFormatStripZeros(long value) {
        String text = String.valueOf(value);
        setTextWithFormatStripZeros(text);
    }

    @Deprecated
    public void setLongWithFormatStripZeros(long value, int intMaxDigit) {
        String text = String.valueOf(value);
        setTextWithFormatStripZeros(text, intMaxDigit);
    }

    public void setFocusOnly() {
        // Makes the field selectable text input with no visible cursor; it does not change what
        // setKey or the setters do.
        setRawInputType(InputType.TYPE_CLASS_TEXT);
        setTextIsSelectable(true);
        setCursorVisible(false);
    }
}
