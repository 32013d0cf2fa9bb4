package y6;

/** Answer of a plain request to the app's server: only its result code (PurchaseDispatcher). */
public interface DismissCallback {

    /**
     * The result code is the only answer; no payload comes with it.
     */
    void onDismissed(int resultCode);
}
