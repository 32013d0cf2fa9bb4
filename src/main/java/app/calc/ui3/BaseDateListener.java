package app.calc.ui3;

/**
 * Callback that receives a date already turned into text.
 */
public interface BaseDateListener {
    void onResult(String dateStr);
}
