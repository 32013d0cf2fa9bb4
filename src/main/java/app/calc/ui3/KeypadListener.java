package app.calc.ui3;

/**
 * Single callback that takes no arguments and passes no value.
 */
public interface KeypadListener {
    public void onComplete();
}
