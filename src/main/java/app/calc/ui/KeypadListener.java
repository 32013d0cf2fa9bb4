/*
 * Declares one no-argument callback, onComplete, that returns nothing.
 */
package app.calc.ui;

public interface KeypadListener {
    public void onComplete();
}
