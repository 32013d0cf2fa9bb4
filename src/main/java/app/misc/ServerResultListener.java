package app.misc;

/** Answer of a plain request to the app's server: only its result code (PurchaseDispatcher). */
public interface ServerResultListener {

    /**
     * Called with the server's result code once the request ends.
     */
    void onDismissed(int resultCode);
}
