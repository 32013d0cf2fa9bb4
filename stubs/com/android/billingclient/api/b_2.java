// Stand-in for the Google Play Billing Library (com.android.billingclient:billing), which cannot be had here.
// Nothing is ever bought: the connection succeeds and every purchase query answers an empty list ("not
// purchased"). Only a test's own call to BillingClient.setTestPurchases may set another answer.
package com.android.billingclient.api;

/** The billing client's internal side: z records the result of an operation. */
public interface b_2 {
    void z(int reason, int operation, BillingResult result);
}
