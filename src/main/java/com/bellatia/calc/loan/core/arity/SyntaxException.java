/*
 * Checked error that carries its message, position and expression in public fields. setErrorInfo
 * sets the first two and re-records the stack trace at its caller, while expression is assigned
 * directly.
 */
package com.bellatia.calc.loan.core.arity;

public class SyntaxException extends Exception {
    public String message;
    public int position;
    public String expression;

    @Override
    public final String toString() {
        return "SyntaxException: " + message + " in '" + expression + "' at position " + position;
    }

    public final void setErrorInfo(final int position, final String message) {
        this.message = message;
        this.position = position;
        this.fillInStackTrace();
    }
}
