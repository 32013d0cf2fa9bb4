// Stand-in for the Google Play Billing Library (com.android.billingclient:billing), which cannot be had here.
// Nothing is ever bought: the connection succeeds and every purchase query answers an empty list ("not
// purchased"). Only a test's own call to BillingClient.setTestPurchases may set another answer.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public String getProductType() {
        return productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            // No check here; the library's build throws when the product type is unset.
            return new QueryPurchasesParams(productType);
        }
    }
}
