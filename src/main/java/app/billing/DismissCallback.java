package app.billing;

/** Told when a purchase report has been answered; the value is the server's status code (or -1). */
public interface DismissCallback {

    /**
     * verticalOffset carries the server's status code, or -1 when there is none.
     */
    void onOffsetChanged(int verticalOffset);
}
