/*
 * Manages one AppLovin MAX banner pinned to the bottom of the activity's content view. init runs
 * once the SDK is ready and builds the shared adView on the UI thread. It wires the revenue and
 * load listeners, attaches the view and starts the first load. Until it finishes, isInited is
 * false and the show, hide and load calls leave any view alone. Each load hides the banner first,
 * and it stays hidden until showBanner is called, while load results reach the script side as
 * LOAD_BANNER_AD.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IronSourceBannerHelper {

    private static final String TAG = "MAXAD";
    /**
     * Created on the UI thread by init and null before it.
     */
    public static MaxAdView adView;
    /**
     * Set at the end of init on the UI thread. show, hide and load check it together with adView,
     * so early calls do nothing to a view.
     */
    public static boolean isInited = false;
    /**
     * Records the last visibility that was asked for, even when no view exists yet.
     */
    public static boolean bannerShown = false;

    public static void showBanner() {
        // The flag is set on the caller's thread, while the visibility change is posted to the UI
        // thread because views may only change there.
        bannerShown = true;
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isInited && adView != null) {
                    adView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //init运行之前调用不生效
    public static void hideBanner() {
        bannerShown = false;
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isInited && adView != null) {
                    adView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Unlike show and hide, these run directly on the caller's thread.
     */
    public static void resumeRefresh() {
        if (adView != null) adView.startAutoRefresh();
    }

    public static void pauseRefresh() {
        if (adView != null) adView.stopAutoRefresh();
    }

    public static void init() {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView = new MaxAdView("YOUR_MAX_BANNER_AD_UNIT_ID");
                adView.setRevenueListener(new MaxAdRevenueListener() {
                    @Override
                    public void onAdRevenuePaid(MaxAd ad) {
                        // Every paid impression goes to IronSourceHelper.reportAdRevenue, which
                        // feeds analytics and sends GET_AD_INFO.
                        IronSourceHelper.reportAdRevenue(ad);
                    }
                });

                adView.setListener(new MaxAdViewAdListener() {
                    // Load results are sent as LOAD_BANNER_AD with status "0" on success and "-1"
                    // on failure; a loaded banner is not made visible here.
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        Log.d(TAG, "banner load success");
                        Map ret = new HashMap();
                        ret.put("result", "success");
                        ret.put("status", "0");
                        JsbHelper.callbackToTs("LOAD_BANNER_AD", ret);
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        Log.d(TAG, "load error " + error);
                        Map ret = new HashMap();
                        ret.put("result", "error");
                        ret.put("status", "-1");
                        JsbHelper.callbackToTs("LOAD_BANNER_AD", ret);
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    }

                    @Override
                    public void onAdExpanded(MaxAd ad) {
                    }

                    @Override
                    public void onAdCollapsed(MaxAd ad) {
                    }
                });

                // Get the adaptive banner height.
                int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(Cocos2dxActivity.getContext()).getHeight();
                // Converts the adaptive height to pixels; for example, 50 dp at a density of 2.0
                // gives 100 px. The width fills the parent.
                int heightPx = AppLovinSdkUtils.dpToPx(Cocos2dxActivity.getContext(), heightDp);

                FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
                adViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                adView.setLayoutParams(adViewLayoutParams);
                ViewGroup rootView = AppActivity.app.findViewById(android.R.id.content);
                // Added on top of the game view inside the activity's content view, so the banner
                // overlays the bottom edge.
                rootView.addView(adView);


                // Set only after the view is attached, so the loadBannerAd call just below passes
                // its check.
                isInited = true;
                Log.d(TAG, "banner广告初始化成功");
                //如果要做逻辑判断，那只能在init之后了
                loadBannerAd();
            }
        });
    }

    public static void loadBannerAd() {
        // Returns silently before init, and no load is queued for later.
        if (isInited == false || adView == null) {
            return;
        }

        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //加载的时候，先把已有的广告收回去
                IronSourceBannerHelper.hideBanner();
                // The hideBanner above posts its own runnable, so the view is hidden in a later
                // UI-thread turn after loadAd has started, and bannerShown becomes false.
                adView.loadAd();
            }
        });
    }

    public static void destoryBanner() {
        if (adView != null) {
            // Destroys the view but leaves adView and isInited as they are.
            adView.destroy();
        }
    }
}
