// Stand-in for Google Play Billing's ProductDetailsResponseListener (com.android.billingclient.api): given the
// local store's details for the queried products.
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
