package app.calc.ui;

import android.content.Context;
import android.text.Editable;
import android.widget.Toast;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.CalcEditText;

import java.math.BigDecimal;

import app.dialog.ListDialogCallback;
import util.AppUtils;

/**
 * Key handler of the basic calculator: every keypad key goes through accepts(). It is also the
 * formula field's number-changed callback (saves the expression, then shows the preview), its
 * limit callback, and the callback of the number-of-decimals choice. TimeKeyListener is the time
 * screen's sibling.
 */
public final class CalcListener implements KeyFilter, BaseDateListener, ListDialogCallback {
    public final CalculatorFragment owner;

    public CalcListener(CalculatorFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final boolean accepts(CalcKey key) {
        CalcEditText formulaEditText = owner.formulaEditText;
        Context appContext = owner.appContext;

        // Right after "=", a number starts a new expression, while an operator goes on from the
        // answer. Any key other than "=" drops the operation that "=" would repeat.
        if (key != CalcKey.RESULT) {
            if (AppUtils.isEvaluated(appContext)) {
                AppUtils.setEvaluated(appContext, false);
                // Keys that start a new number are digits (every key named NUM..), the decimal
                // point, π, e, rand and memory recall.
                if (key.toString().startsWith("NUM") || key == CalcKey.DOT || key == CalcKey.PI
                        || key == CalcKey.E || key == CalcKey.RAND || key == CalcKey.MR) {
                    formulaEditText.getText().clear();
                    owner.resultTextView.setText("");
                }
            }
            AppUtils.setLastOpAndNum(appContext, null);
        }

        switch (key) {
            case NUM0:
                formulaEditText.insertDigit(0);
                break;
            case NUM1:
                formulaEditText.insertDigit(1);
                break;
            case NUM2:
                formulaEditText.insertDigit(2);
                break;
            case NUM3:
                formulaEditText.insertDigit(3);
                break;
            case NUM4:
                formulaEditText.insertDigit(4);
                break;
            case NUM5:
                formulaEditText.insertDigit(5);
                break;
            case NUM6:
                formulaEditText.insertDigit(6);
                break;
            case NUM7:
                formulaEditText.insertDigit(7);
                break;
            case NUM8:
                formulaEditText.insertDigit(8);
                break;
            case NUM9:
                formulaEditText.insertDigit(9);
                break;
            case NUM00:
                formulaEditText.insertDigit(0);
                formulaEditText.insertDigit(0);
                break;
            case DOT:
                formulaEditText.insertDecimalPoint();
                break;
            case PLUS:
                formulaEditText.insertOperator("+");
                break;
            case MINUS:
                formulaEditText.insertOperator("-");
                break;
            case MULTIPLY:
                formulaEditText.insertOperator("*");
                break;
            case DIVIDE:
                formulaEditText.insertOperator("/");
                break;
            case PERCENT:
                formulaEditText.insertOperator("%");
                break;
            case POWER:
                formulaEditText.insertOperator("^");
                break;
            case PLUSMINUS:
                formulaEditText.toggleParenthesis();
                break;
            case DIVIDEX:
                formulaEditText.insertReciprocal();
                break;
            case BRACKET:
                formulaEditText.insertBracket();
                break;
            case SIN:
                owner.insertText("sin(", true);
                break;
            case COS:
                owner.insertText("cos(", true);
                break;
            case TAN:
                owner.insertText("tan(", true);
                break;
            case ARCSIN:
                owner.insertText("sin\u207B\u00B9(", true);
                break;
            case ARCCOS:
                owner.insertText("cos\u207B\u00B9(", true);
                break;
            case ARCTAN:
                owner.insertText("tan\u207B\u00B9(", true);
                break;
            case LOG:
                owner.insertText("log(", true);
                break;
            case LN:
                owner.insertText("ln(", true);
                break;
            case ROOT:
                owner.insertText("\u221A", true);
                break;
            case PI:
                owner.insertText("\u03C0", true);
                break;
            case E:
                owner.insertText("e", true);
                break;
            case RAND:
                owner.insertText("rand()", true);
                break;
            case FACT: {
                // n! follows a number or a closing bracket
                char before = formulaEditText.charBeforeCursor();
                // A '!' may follow another, so "3!!" is accepted.
                if (CalcEditText.isNumberChar(false, before) || before == ')' || before == '!') {
                    // The '!' is written straight into the Editable at the cursor.
                    formulaEditText.getText().insert(formulaEditText.getSelectionStart(), "!");
                }
                break;
            }
            case DEGRAD:
                // The preview is refreshed because the result may change with the angle unit.
                owner.toggleDegRad();
                owner.evaluate(false);
                break;
            case MC:
                AppUtils.setMemory(appContext, BigDecimal.ZERO);
                owner.updateMemoryDisplay();
                break;
            case MP:
            case MM: {
                // An empty or unevaluable formula gives null and leaves memory as it is.
                BigDecimal value = currentValue();
                if (value != null) {
                    BigDecimal memory = AppUtils.getMemory(appContext);
                    // With memory 10 and a value of 2.5, M+ gives 12.5 and M- gives 7.5.
                    memory = key == CalcKey.MP ? memory.add(value) : memory.subtract(value);
                    AppUtils.setMemory(appContext, memory);
                    owner.updateMemoryDisplay();
                }
                break;
            }
            case MR: {
                BigDecimal memory = AppUtils.getMemory(appContext);
                // Inserted in plain form: a memory of 12.500 inserts "12.5", and 1000 inserts
                // "1000" rather than "1E+3".
                owner.insertText(memory.stripTrailingZeros().toPlainString(), memory.signum() >= 0);
                break;
            }
            case CLEAR:
                // CLEAR and DEL do nothing while the history drawer is open
                if (!isDrawerOpen()) {
                    formulaEditText.getText().clear();
                    owner.resultTextView.setText("");
                }
                break;
            case DEL:
                if (!isDrawerOpen()) {
                    formulaEditText.backspace();
                }
                break;
            case RESULT:
                // RESULT is the only key that passes true to evaluate; DEGRAD and the callbacks
                // below pass false.
                owner.evaluate(true);
                break;
            default:
                break;
        }
        // Always true, so every key counts as handled.
        return true;
    }

    public final boolean isDrawerOpen() {
        // False whenever the host is not a MainActivity.
        return owner.getHostActivity() instanceof MainActivity
                && ((MainActivity) owner.getHostActivity()).isRightDrawerOpen();
    }

    /**
     * The value of the formula as it stands (a bare number is read as it is), rounded to the chosen
     * decimals as the preview rounds it, or null when it is empty or does not evaluate to a finite
     * number.
     */
    public final BigDecimal currentValue() {
        String expr = CalculatorFragment.trimExpression(owner.formulaEditText.toExpressionText());
        if (expr.length() == 0) {
            return null;
        }
        try {
            double value = owner.evaluator.evaluate(owner.convertExpression(expr));
            // BigDecimal.valueOf throws on NaN and infinity, so those are turned into null first.
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                return null;
            }
            return BigDecimal.valueOf(AppUtils.roundDecimal(value,
                    AppUtils.getNumOfDecimals(owner.appContext)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Number-changed callback of the formula field: the expression (with '.' as the decimal
     * point) is saved, then the preview is refreshed.
     */
    @Override
    public final void onResult(String expression) {
        // Saved before evaluating, so the stored expression is current even when evaluation fails.
        AppUtils.setSavedExpression(owner.appContext, expression);
        // Before resultTextView exists only the save happens.
        if (owner.resultTextView != null) {
            owner.evaluate(false);
        }
    }

    /**
     * 1: the operand already has 15 digits; 2: it already has 10 decimal places.
     */
    public final void onLimitExceeded(int kind) {
        Toast.makeText(owner.appContext, kind == 1 ? R.string.msg_max_digits : R.string.msg_max_decimals,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * The number of decimals chosen in the menu's dialog.
     */
    @Override
    public final void onItemSelected(int index) {
        // The list position is stored as it is, and the preview then re-rounds with it.
        AppUtils.setNumOfDecimals(owner.appContext, index);
        owner.evaluate(false);
    }

    @Override
    public final void onCancel() {
    }
}
