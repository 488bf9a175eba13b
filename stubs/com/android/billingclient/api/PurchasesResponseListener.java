// Stand-in for Google Play Billing's PurchasesResponseListener (com.android.billingclient.api): given the
// purchases the local store holds as owned.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
