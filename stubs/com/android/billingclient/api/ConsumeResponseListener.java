// Stand-in for Google Play Billing's ConsumeResponseListener (com.android.billingclient.api): told how consuming a
// purchase token in the local store went.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
