// Stand-in for the Google Play Billing Library (com.android.billingclient:billing), which cannot be had here.
// Nothing is ever bought: the connection succeeds and every purchase query answers an empty list ("not
// purchased"). Only a test's own call to BillingClient.setTestPurchases may set another answer.
package com.android.billingclient.api;

/** Fixed billing results: l is the answer of a client that is not connected. */
public final class d0_2 {
    public static final BillingResult l = BillingResult.newBuilder()
            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
            .build();
}
