/*
 * Wraps Google Play Billing for one-time in-app products and reports every outcome to the script
 * side through JsbHelper.callbackToTs under an event name. Init must run first. It builds the
 * shared mBillingClient with a purchase listener and connects. On a good connection it queries the
 * product IDs passed in, caches their ProductDetails in iapMap and sends the list as IAP_INIT. pay
 * looks a product up in that cache and opens the purchase screen, whose outcome arrives later in
 * the listener as GOOLE_PAY. consume and queryPurchasesAsync use the same client to finish a
 * purchase by its token and to list purchases the user still owns.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 谷歌支付Helper
 */
public class GooglePayHelper {

    private final static String TAG = GooglePayHelper.class.getSimpleName();

	//支付对象
    //创建支付监听器
    public static PurchasesUpdatedListener mPurchasesUpdatedListener;
    /**
     * Set by Init and used by every other method; consume and queryPurchasesAsync dereference it
     * directly, so they need Init to have run.
     */
    public static BillingClient mBillingClient;

    /**
     * Maps a product ID to its details and is filled only by a successful product query in Init.
     * pay can buy only the IDs found here, and entries from an earlier Init stay when Init runs
     * again because the map is never cleared.
     */
    public static HashMap<String, ProductDetails> iapMap = new HashMap<>();

    /**
     * SDK初始化
     * @param args 包含当前游戏支持的商品id列表的json
     */
    public static void Init(Map args)
    {
        Log.v(TAG, "init");

        //--初始化新的支付对象--------------------------------------------/
        mPurchasesUpdatedListener = null;
        // The listener sends exactly one GOOLE_PAY callback per update. On success only "result"
        // is set, and a cancel or an OK with an empty list sends an empty map. Any other code
        // sends "error" as the response code glued to the debug message, so code 3 with message
        // "x" becomes "3x".
        mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated( BillingResult billingResult,  List<Purchase> purchases) {
                Log.d(TAG, "onPurchasesUpdated " + purchases);

                Map ret = new HashMap();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    int num = purchases.size();
                    if ( num > 0 ) {
                        // Only the first purchase of the update is reported; any further purchases
                        // in the same list are not passed on.
                        Purchase purchase = purchases.get(0);
                        String json = purchase.getOriginalJson();
                        // Parsed into a JSON object so the script side receives fields rather than
                        // one raw string.
                        ret.put("result", JSON.parseObject(json));
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // A cancel falls through with an empty map, so the script side must read a
                    // result with neither key as a cancel.
                    Log.d(TAG, "取消支付");
                } else {
                    Log.d(TAG, "支付失败 " + billingResult.getDebugMessage() + " " + billingResult.getResponseCode());
                    ret.put("error", billingResult.getResponseCode() + billingResult.getDebugMessage());
                }

                JsbHelper.callbackToTs("GOOLE_PAY", ret);
            }
        };

		// Cleared first so that a throw while building leaves no client from an earlier Init
		// behind.
		mBillingClient = null;
        //初始化BillingClient
        mBillingClient = BillingClient.newBuilder(AppActivity.app)
                .setListener(mPurchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().enablePrepaidPlans().build())
                .enableAutoServiceReconnection()
                .build();

        //关联谷歌支付，开启连接
        mBillingClient.startConnection(new BillingClientStateListener() {
            // A lost connection is only reported as an IAP_INIT error; this code does not call
            // startConnection again and relies on the automatic reconnection enabled on the
            // builder.
            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "init fail");
                Map ret = new HashMap();
                ret.put("error", "onBillingServiceDisconnected");
                JsbHelper.callbackToTs("IAP_INIT", ret);
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                    // "key" must hold a JSON array string of product IDs, such as
                    // ["gem_1","gem_2"]. Each ID becomes an INAPP product entry, so subscription
                    // products are not queried.
                    List<String> productIds = JSON.parseArray(String.valueOf(args.get("key")), String.class);
                    List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                    for (String productId : productIds) {
                        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build();
                        productList.add(product);
                    }

                    QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                    // The answer arrives asynchronously, so IAP_INIT is sent from this callback
                    // and never from Init itself.
                    mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                            Log.d(TAG, "onProductDetailsResponse: " + billingResult.getResponseCode());

                            ArrayList<Map<String, Object>> iapList = new ArrayList<>();
                            // An empty details list counts as a failure and yields
                            // "iap_init_null", for example when none of the IDs exist in the
                            // store.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !queryProductDetailsResult.getProductDetailsList().isEmpty()) {
                                try {
                                    for (ProductDetails item : queryProductDetailsResult.getProductDetailsList()) {
                                        // Each product is cached before its entry is built. If a
                                        // later getter throws, items already cached stay in iapMap
                                        // even though the error is reported instead of the list.
                                        iapMap.put(item.getProductId(), item);
                                        Map<String, Object> ret = new HashMap<>();
                                        ret.put("productId", item.getProductId());
                                        // "price" is the store's formatted display text, while
                                        // "currency_pay" carries the currency code on its own.
                                        ret.put("price", item.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                        ret.put("currency_pay", item.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                                        // Long division drops the fraction, so 1990000 micros
                                        // gives "1" and not "1.99"; the appended "" turns the
                                        // number into a string.
                                        ret.put("currency_price", item.getOneTimePurchaseOfferDetails().getPriceAmountMicros()/1000000 + "");
                                        iapList.add(ret);
                                    }
                                    Map result = new HashMap();
                                    result.put("result", iapList);

                                    JsbHelper.callbackToTs("IAP_INIT", result);
                                } catch (NullPointerException error) {
                                    // A null from any getter in the loop, such as offer details
                                    // missing for a product, is reported with the same code as an
                                    // empty result.
                                    Map ret = new HashMap();
                                    ret.put("error", "iap_init_null");

                                    JsbHelper.callbackToTs("IAP_INIT", ret);
                                }
                            } else {
                                Map ret = new HashMap();
                                ret.put("error", "iap_init_null");

                                JsbHelper.callbackToTs("IAP_INIT", ret);
                            }
                        }
                    });

                } else {
                    // A setup answer other than OK is reported as an IAP_INIT error whose text is
                    // the response code followed by the debug message.
                    Log.d(TAG,"连接失败1"+billingResult.getResponseCode()+billingResult.getDebugMessage());
                    Map ret = new HashMap();
                    ret.put("error", billingResult.getResponseCode()+billingResult.getDebugMessage());
                    JsbHelper.callbackToTs("IAP_INIT", ret);
                }
            }
        });
    }

    /**
     * 确认已成功消耗，客户端游戏内状态纠正用
     * @param args {"token":"购买令牌"}
     */
    public static void consume(Map args) {
		
		// String.valueOf turns a missing token into the text "null", which is passed on to
		// consumeAsync as-is.
		final String token = String.valueOf(args.get("token"));
        Log.d(TAG, "consume: " + token);
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
        // On success CONSUME_ORDER carries an empty map and only a failure adds "error", so the
        // script side tells the two apart by that key.
        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Map ret = new HashMap();
                final int code = billingResult.getResponseCode();
                if (code != BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "consume fail " + code + billingResult.getDebugMessage());
                    ret.put("error", code + billingResult.getDebugMessage());
                }
                JsbHelper.callbackToTs("CONSUME_ORDER", ret);
            }
        });
    }

    /**
     * 支付接口
     * @param args pay_id:商品id
     * 无返回值，直接或稍后返回支付结果
     */
    public static void pay(Map args)
    {
        // A missing pay_id becomes the text "null" and normally lands in the not-found branch.
        final String pay_id = String.valueOf(args.get("pay_id"));

        // Only IDs returned by the product query in Init are found, so before any query has
        // succeeded every call takes the error branch.
        ProductDetails productDetails = iapMap.get(pay_id);

        if (productDetails != null) {
            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
            //传入订单信息，在通过设置的OnPurchasesUpdatedListener接口回调，写订单数据
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
            // The returned code only tells whether the purchase screen could open. It is logged
            // and not sent on; the purchase result itself comes through the listener set in Init.
            BillingResult result = mBillingClient.launchBillingFlow(AppActivity.app, billingFlowParams);
            int resultCode = result.getResponseCode();
            Log.d(TAG, "pay result is " + resultCode);
        } else {
            Log.d(TAG, "无效订单号 " + pay_id);
            Map ret = new HashMap();
            // Reported on the same GOOLE_PAY event as purchase results, so the script side handles
            // both in one handler.
            ret.put("error", "pay_id not found " + pay_id);
            JsbHelper.callbackToTs("GOOLE_PAY", ret);
        }
    }

    public static void queryPurchasesAsync(Map args){
        // Asks for INAPP purchases the user still owns, which includes bought items never
        // consumed, so they can be delivered and then consumed with their token.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        mBillingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                Log.d(TAG, "queryPurchasesAsync " + list);
                
                Map ret = new HashMap();
                // Each purchase is parsed from its original JSON; an OK with an empty list sends
                // an empty array and not an error.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list!=null) {
                    ArrayList<Map<String, Object>> orderList = new ArrayList<>();
                    for (Purchase purchase : list) {
                        String json = purchase.getOriginalJson();
                        orderList.add(JSON.parseObject(json));
                    }
                    ret.put("result",orderList);
                } else {
                    Log.d(TAG, "queryPurchasesAsync fail"+billingResult.getDebugMessage() + " " + billingResult.getResponseCode());
                    // Uses the same error text format as the other calls: the response code
                    // followed by the debug message.
                    ret.put("error", billingResult.getResponseCode() + billingResult.getDebugMessage());
                }

                JsbHelper.callbackToTs("GET_LOST_ORDER_LIST", ret);
            }
        });
    }

}
