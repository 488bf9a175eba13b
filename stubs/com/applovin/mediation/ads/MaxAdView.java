// Stand-in for AppLovin MAX's MaxAdView (com.applovin.mediation.ads): a banner view that loads from
// the local ad service (load then revenue on the main thread) and, while auto refresh is on and it is
// attached, reloads every 30 s.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    static final long REFRESH_INTERVAL_MS = 30_000;

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::loadAd;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd currentAd;
    private boolean autoRefresh = true;
    private boolean destroyed;

    public MaxAdView(String adUnitId) {
        super(sdkContext());
        this.adUnitId = adUnitId;
    }

    private static Context sdkContext() {
        AppLovinSdk sdk = AppLovinSdk.existingInstance();
        if (sdk == null) {
            throw new IllegalStateException("AppLovinSdk.getInstance(Context) has not been called");
        }
        return sdk.getApplicationContext();
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        handler.removeCallbacks(refresh);
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            if (AdService.sdkInitialized()) {
                MaxAd ad = AdService.serve(adUnitId, "BANNER", AdService.BANNER_ECPM);
                currentAd = ad;
                Log.d(AdService.TAG, "banner loaded: " + ad);
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                scheduleRefresh();
            } else {
                Log.d(AdService.TAG, "banner load failed, SDK not initialized: " + adUnitId);
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, AdService.notInitialized());
                }
            }
        });
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        scheduleRefresh();
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        handler.removeCallbacks(refresh);
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacks(refresh);
        listener = null;
        revenueListener = null;
        currentAd = null;
    }

    private void scheduleRefresh() {
        handler.removeCallbacks(refresh);
        if (autoRefresh && !destroyed && currentAd != null && isAttachedToWindow()) {
            handler.postDelayed(refresh, REFRESH_INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(refresh);
        super.onDetachedFromWindow();
    }
}
