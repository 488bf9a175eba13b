/*
 * Drives the billing requests through the script bridge against a BillingClient whose static
 * catalog, owned purchases and paid flag the tests set directly. fillCatalog adds one product,
 * id1, before the activity starts, and resetStore clears all three afterwards so that a purchase
 * or product from one test never shows up in another.
 */
package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GooglePayTest extends AppTestBase {

    @Before
    public void fillCatalog() {
        BillingClient.catalog.put("id1", new ProductDetails("id1", "$1.99", "USD", 1990000));
        // The catalog is filled before start(), so it is already there when the activity is
        // created.
        start();
    }

    @After
    public void resetStore() {
        BillingClient.catalog.clear();
        BillingClient.owned.clear();
        BillingClient.paid = false;
    }

    @Test
    public void iapInitListsKnownProducts() {
        // Only id1 is in the catalog, so id2 is left out of the list; asking for unknown ids alone
        // answers the error "iap_init_null".
        JSONArray list = request("IAP_INIT", "{\"key\":[\"id1\",\"id2\"]}").getJSONArray("result");
        assertEquals(1, list.size());
        JSONObject item = list.getJSONObject(0);
        assertEquals("id1", item.get("productId"));
        assertEquals("$1.99", item.get("price"));
        assertEquals("USD", item.get("currency_pay"));
        assertEquals("1", item.get("currency_price"));
        assertEquals("iap_init_null", request("IAP_INIT", "{\"key\":[\"id2\"]}").get("error"));
    }

    @Test
    public void unpaidStoreAnswersErrors() {
        // An id never passed to IAP_INIT is refused with an error naming it.
        assertEquals("pay_id not found nope", request("GOOLE_PAY", "{\"pay_id\":\"nope\"}").get("error"));
        request("IAP_INIT", "{\"key\":[\"id1\"]}");
        // With paid false a known product still fails to buy, leaves no lost order, and consuming
        // any token fails.
        assertTrue(request("GOOLE_PAY", "{\"pay_id\":\"id1\"}").containsKey("error"));
        assertTrue(request("GET_LOST_ORDER_LIST", "{}").getJSONArray("result").isEmpty());
        assertTrue(request("CONSUME_ORDER", "{\"token\":\"t\"}").containsKey("error"));
    }

    @Test
    public void paidPurchaseIsListedUntilConsumed() {
        // A paid purchase stays unconsumed and is listed by GET_LOST_ORDER_LIST until
        // CONSUME_ORDER gets its token, which answers an empty object.
        BillingClient.paid = true;
        request("IAP_INIT", "{\"key\":[\"id1\"]}");
        JSONObject purchase = request("GOOLE_PAY", "{\"pay_id\":\"id1\"}").getJSONObject("result");
        assertEquals("id1", purchase.get("productId"));
        String token = purchase.getString("purchaseToken");
        assertNotNull(token);
        JSONArray lost = request("GET_LOST_ORDER_LIST", "{}").getJSONArray("result");
        assertEquals(1, lost.size());
        assertEquals(token, lost.getJSONObject(0).get("purchaseToken"));
        assertTrue(request("CONSUME_ORDER", "{\"token\":\"" + token + "\"}").isEmpty());
        assertTrue(request("GET_LOST_ORDER_LIST", "{}").getJSONArray("result").isEmpty());
    }
}
