// Stand-in for Google Play Billing's PendingPurchasesParams (com.android.billingclient.api): pending-purchase
// options, accepted and unused by the local store (it has no pending purchases).
package com.android.billingclient.api;

public final class PendingPurchasesParams {

    private PendingPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        public Builder enablePrepaidPlans() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
