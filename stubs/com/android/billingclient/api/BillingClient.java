// Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api): a plain local store
// with a test-filled catalog that takes no payment, and answers its listeners on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    // The store's state, shared by all clients. Filled and switched by tests in this package only.
    static final Map<String, ProductDetails> catalog = new LinkedHashMap<>();
    static final Map<String, Purchase> owned = new LinkedHashMap<>();
    static boolean paid;

    private final Context context;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // The stub always reports OK without connecting to anything. The library first binds to
        // the Play Store billing service and can report a failure.
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = catalog.get(product.productId);
            // The catalog holds one-time (in-app) products only.
            if (details != null && ProductType.INAPP.equals(product.productType)) {
                found.add(details);
            }
        }
        QueryProductDetailsResult result = new QueryProductDetailsResult(found);
        post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), result));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.productDetailsParamsList.isEmpty()) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "no product given");
        }
        if (!paid) {
            BillingResult result = new BillingResult(BillingResponseCode.ERROR, "this store takes no payment");
            post(() -> listener.onPurchasesUpdated(result, null));
            return result;
        }
        // Only the first product is taken, and it is bought at once with no purchase screen. The
        // library opens Google Play's purchase flow.
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        Purchase purchase = new Purchase(productId, context.getPackageName());
        owned.put(purchase.purchaseToken, purchase);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        BillingResult result = new BillingResult(BillingResponseCode.OK, "");
        post(() -> listener.onPurchasesUpdated(result, purchases));
        return result;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.purchaseToken;
        BillingResult result = owned.remove(token) != null
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned: " + token);
        post(() -> responseListener.onConsumeResponse(result, token));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>();
        if (ProductType.INAPP.equals(params.productType)) {
            list.addAll(owned.values());
        }
        post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            // The params are ignored here. The library needs this call to allow pending purchases.
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            // Ignored here. In the library this call makes the client reconnect to the service by
            // itself.
            return this;
        }

        public BillingClient build() {
            if (context == null || listener == null) {
                throw new IllegalArgumentException("context and purchases listener are required");
            }
            return new BillingClient(context, listener);
        }
    }
}
