// Stand-in for Google Play Billing's BillingClientStateListener (com.android.billingclient.api): told when the
// local store's connection is set up.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
