// Stand-in for the Google Play Billing Library (com.android.billingclient:billing), which cannot be had here.
// Nothing is ever bought: the connection succeeds and every purchase query answers an empty list ("not
// purchased"). Only a test's own call to BillingClient.setTestPurchases may set another answer.
package com.android.billingclient.api;

/**
 * The billing service's calls: F queries, E and D hand a request to the listener. The request and
 * listener are the caller's own types, so they are taken as Object here.
 */
public interface y_2 {
    void F(q_2 callback, m_2 query);

    void E(Object request, Object listener);

    void D(Object request, Object listener);
}
