package y6;

/** Answer of a purchase-state request to the app's server (PurchaseDispatcher kind 23). */
public interface ResultListener {

    /**
     * The state and the success flag arrive together in one call.
     */
    void onPurchaseState(int purchaseState, boolean success);
}
