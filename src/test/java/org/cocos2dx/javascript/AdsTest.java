/*
 * Exercises the ad requests over the script bridge: INIT_AD must answer both a reward and a banner
 * load, showing a reward must report its revenue through GET_AD_INFO and the Firebase and Facebook
 * log lines, and the banner view must follow show and hide requests and the activity's pause and
 * resume. Answers are read from the printed emit lines that AppTestBase collects.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends AppTestBase {
    /**
     * Answer shape of a successful load or show.
     */
    private static final String SUCCESS = "{\"result\":\"success\",\"status\":\"0\"}";
    private static final String UNIT = "YOUR_MAX_AD_UNIT_ID";

    @Test
    public void initAdLoadsRewardAndBanner() {
        start();
        // Static flag reset, as an earlier test may have set it, so loading before INIT_AD answers
        // the error with status "-2".
        IronSourceRewardHelper.isInited = false;
        assertEquals(JSON.parseObject("{\"result\":\"error\",\"status\":\"-2\"}"), request("LOAD_REWARD_VIDEO_AD", "{}"));
        initAd();
        // The banner view is attached directly to the activity's content view.
        assertSame(activity.findViewById(android.R.id.content), IronSourceBannerHelper.adView.getParent());
        assertEquals(JSON.parseObject(SUCCESS), request("LOAD_REWARD_VIDEO_AD", "{}"));
    }

    @Test
    public void showRewardAnswersAndReportsRevenue() {
        initAd();
        assertTrue(JsbHelper.isRewardVideoADReady());
        assertEquals(JSON.parseObject(SUCCESS), request("SHOW_REWARD_VIDEO_AD", "{}"));
        JSONObject info = answer("GET_AD_INFO");
        // Earlier GET_AD_INFO answers may name other units, so answers are read until one names
        // UNIT.
        while (!UNIT.equals(info.get("adUnit"))) {
            info = answer("GET_AD_INFO");
        }
        assertEquals("AppLovin", info.get("adNetwork"));
        double revenue = info.getDoubleValue("revenue");
        assertTrue(revenue > 0);
        JSONObject firebase = null;
        // The last matching log line wins; its parameters follow "params=", whose 7 characters are
        // skipped before parsing the JSON.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("event=ad_impression ") && item.msg.contains(UNIT)) {
                firebase = JSON.parseObject(item.msg.substring(item.msg.indexOf("params=") + 7));
            }
        }
        assertEquals(UNIT, firebase.get("ad_unit_name"));
        assertEquals("USD", firebase.get("currency"));
        assertEquals(revenue, firebase.getDoubleValue("value"), 0);
        // The Facebook line carries the same revenue printed by Java's double-to-text conversion,
        // so the text must match exactly.
        String facebook = "event=AdImpression valueToSum=" + revenue + " ";
        assertTrue(ShadowLog.getLogsForTag("FacebookAppEvents").stream().anyMatch(i -> i.msg.startsWith(facebook)));
        // After a show, a new reward load follows on its own and answers success.
        assertEquals(JSON.parseObject(SUCCESS), answer("LOAD_REWARD_VIDEO_AD"));
        assertTrue(JsbHelper.isRewardVideoADReady());
    }

    @Test
    public void showRewardWithNoneReadyAnswersError() {
        initAd();
        JsbHelper.request("SHOW_REWARD_VIDEO_AD", "{}");
        assertFalse(JsbHelper.isRewardVideoADReady());
        // The first show uses the loaded ad and the second finds none ready; since the answers'
        // order is not fixed, both are joined and checked together for one error and one success.
        JsbHelper.request("SHOW_REWARD_VIDEO_AD", "{}");
        String both = answer("SHOW_REWARD_VIDEO_AD") + " " + answer("SHOW_REWARD_VIDEO_AD");
        assertTrue(both, both.contains("{\"result\":\"error\"}") && both.contains("\"status\":\"0\""));
    }

    @Test
    public void bannerShowsHidesAndPausesRefresh() {
        initAd();
        assertEquals(JSON.parseObject(SUCCESS), request("LOAD_BANNER_AD", "{}"));
        JsbHelper.request("SHOW_BANNER_AD", "{}");
        idle();
        assertEquals(View.VISIBLE, IronSourceBannerHelper.adView.getVisibility());
        JsbHelper.request("HIDE_BANNER_AD", "{}");
        idle();
        assertEquals(View.GONE, IronSourceBannerHelper.adView.getVisibility());
        // While paused no refresh answer arrives within 31 s; after resume one does, so refresh
        // stops and restarts with the lifecycle.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNull(unread("LOAD_BANNER_AD"));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(JSON.parseObject(SUCCESS), answer("LOAD_BANNER_AD"));
    }

    private void initAd() {
        // Tests that have not started the activity get it started here; activity stays null until
        // start().
        if (activity == null) {
            start();
        }
        JsbHelper.request("INIT_AD", "{}");
        assertEquals(JSON.parseObject(SUCCESS), answer("LOAD_REWARD_VIDEO_AD"));
        assertEquals(JSON.parseObject(SUCCESS), answer("LOAD_BANNER_AD"));
    }
}
