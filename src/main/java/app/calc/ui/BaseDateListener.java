/*
 * Declares one callback method that receives a single string result.
 */
package app.calc.ui;

public interface BaseDateListener {
    void onResult(String dateStr);
}
