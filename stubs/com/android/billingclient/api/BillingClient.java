// Stand-in for the Google Play Billing Library (com.android.billingclient:billing), which cannot be had here.
// Nothing is ever bought: the connection succeeds and every purchase query answers an empty list ("not
// purchased"), and the purchase flow reports that billing is not available. Only a test's own call to
// BillingClient.setTestPurchases may set another answer: then the queries answer those purchases and the
// purchase flow reports them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BillingClient {
    private static List<Purchase> sTestPurchases = Collections.emptyList();

    /** For tests only: the purchases every later query answers and the purchase flow reports. */
    public static synchronized void setTestPurchases(List<Purchase> purchases) {
        sTestPurchases = purchases == null ? Collections.<Purchase>emptyList() : new ArrayList<>(purchases);
    }

    static synchronized List<Purchase> testPurchases() {
        return new ArrayList<>(sTestPurchases);
    }

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, Object params);

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            final PurchasesUpdatedListener updatedListener = listener;
            return new BillingClient() {
                private boolean ready;

                @Override
                public boolean isReady() {
                    return ready;
                }

                @Override
                public void startConnection(BillingClientStateListener stateListener) {
                    // Connects at once and calls the listener on the caller's thread with OK; the
                    // library connects asynchronously and can fail.
                    ready = true;
                    stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, ""));
                }

                @Override
                public void endConnection() {
                    ready = false;
                }

                @Override
                public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
                    // Calls back on the caller's thread before returning; the library answers
                    // later.
                    responseListener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK, ""), testPurchases());
                }

                /** Nothing can be bought here, unless a test has set the purchases to report. */
                @Override
                public BillingResult launchBillingFlow(Activity activity, Object params) {
                    List<Purchase> purchases = testPurchases();
                    BillingResult result = purchases.isEmpty()
                            ? BillingResult.of(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not available.")
                            : BillingResult.of(BillingResponseCode.OK, "");
                    if (updatedListener != null) {
                        updatedListener.onPurchasesUpdated(result, purchases.isEmpty() ? null : purchases);
                    }
                    return result;
                }
            };
        }
    }
}
