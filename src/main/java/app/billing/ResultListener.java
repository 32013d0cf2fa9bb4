package app.billing;

/** Result of a premium check: mode says which check, success whether premium is granted. */
public interface ResultListener {

    /**
     * mode names which check ran, and success is true only when premium is granted.
     */
    void onToggleState(int mode, boolean success);
}
