// Stand-in for AppLovin MAX's MaxRewardedAd (com.applovin.mediation.ads): one rewarded ad per unit,
// loaded from the local ad service; showing it reports display, revenue, reward and hide on the main thread.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private static AppLovinSdk owner;

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId) {
        // The ads belong to the running application's SDK instance; a new one starts afresh.
        AppLovinSdk sdk = AppLovinSdk.existingInstance();
        if (sdk != owner) {
            instances.clear();
            owner = sdk;
        }
        return instances.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        AdService.main().post(() -> {
            if (AdService.sdkInitialized()) {
                loadedAd = AdService.serve(adUnitId, "REWARDED", AdService.REWARDED_ECPM);
                Log.d(AdService.TAG, "rewarded loaded: " + loadedAd);
                if (listener != null) {
                    listener.onAdLoaded(loadedAd);
                }
            } else {
                Log.d(AdService.TAG, "rewarded load failed, SDK not initialized: " + adUnitId);
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, AdService.notInitialized());
                }
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd(Activity activity) {
        MaxAd ad = loadedAd;
        loadedAd = null;
        AdService.main().post(() -> {
            if (ad == null) {
                Log.d(AdService.TAG, "rewarded show failed, not ready: " + adUnitId);
                if (listener != null) {
                    listener.onAdDisplayFailed(null, AdService.notReady());
                }
                return;
            }
            Log.d(AdService.TAG, "rewarded shown: " + ad);
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            if (listener != null) {
                listener.onUserRewarded(ad, AdService.reward());
                listener.onAdHidden(ad);
            }
        });
    }
}
