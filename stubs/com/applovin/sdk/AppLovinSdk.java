// Stand-in for AppLovin's AppLovinSdk (com.applovin.sdk): one SDK object per application that keeps
// its settings and becomes initialised on initialize(..), then tells the listener on the main thread.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private volatile boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration sdkConfig);
    }

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    // One instance per application; a new application (a new process, or a new test) gets a new one.
    public static synchronized AppLovinSdk getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new AppLovinSdk(app);
        }
        return instance;
    }

    // For the ad classes, which get no Context: the instance getInstance made, or null before that.
    public static synchronized AppLovinSdk existingInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        Log.d(TAG, "initialize: sdkKey=" + config.getSdkKey() + ", mediationProvider=" + config.getMediationProvider()
                + ", termsAndPrivacyPolicyFlow=" + settings.getTermsAndPrivacyPolicyFlowSettings().isEnabled());
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            Log.d(TAG, "initialized");
            if (listener != null) {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }
}
