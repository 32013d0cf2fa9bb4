package app.misc;

/** Answer of a purchase-state request to the app's server (PurchaseDispatcher kind 23). */
public interface PurchaseStateListener {

    /**
     * purchaseState is the server's state value; success tells whether the request succeeded.
     */
    void onPurchaseState(int purchaseState, boolean success);
}
