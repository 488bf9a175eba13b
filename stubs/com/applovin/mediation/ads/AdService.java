// Plumbing of the stand-in for AppLovin MAX (com.applovin.mediation.ads): the local ad service. Once
// the SDK is initialised it serves an ad for any unit, each impression with a random revenue of its own.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.sdk.AppLovinSdk;

import java.util.Random;

final class AdService {
    static final String TAG = "MaxAds";
    static final String NETWORK_NAME = "AppLovin";
    // Typical eCPMs in USD; one impression earns ecpm / 1000, varied by +-50%.
    static final double BANNER_ECPM = 0.5;
    static final double REWARDED_ECPM = 10.0;

    private static final Random RANDOM = new Random();

    private AdService() {
    }

    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    static boolean sdkInitialized() {
        AppLovinSdk sdk = AppLovinSdk.existingInstance();
        return sdk != null && sdk.isInitialized();
    }

    static MaxAd serve(String adUnitId, String format, double ecpm) {
        return new Ad(adUnitId, format, ecpm / 1000 * (0.5 + RANDOM.nextDouble()));
    }

    static MaxError notInitialized() {
        return new Error(-1, "AppLovin SDK is not initialized");
    }

    static MaxError notReady() {
        return new Error(-2, "Ad is not ready");
    }

    static MaxReward reward() {
        return new Reward("reward", 1);
    }

    private static final class Ad implements MaxAd {
        private final String adUnitId;
        private final String format;
        private final double revenue;

        Ad(String adUnitId, String format, double revenue) {
            this.adUnitId = adUnitId;
            this.format = format;
            this.revenue = revenue;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public String getNetworkName() {
            return NETWORK_NAME;
        }

        @Override
        public String getNetworkPlacement() {
            return adUnitId;
        }

        @Override
        public String getPlacement() {
            return null;
        }

        @Override
        public String getDspId() {
            return null;
        }

        @Override
        public double getRevenue() {
            return revenue;
        }

        @Override
        public String getRevenuePrecision() {
            return "estimated";
        }

        @Override
        public String getAdValue(String key) {
            return null;
        }

        @Override
        public String toString() {
            return "MaxAd{" + format + ", unit=" + adUnitId + ", network=" + NETWORK_NAME + ", revenue=" + revenue + "}";
        }
    }

    private static final class Error implements MaxError {
        private final int code;
        private final String message;

        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public String toString() {
            return "MaxError{code=" + code + ", message=" + message + "}";
        }
    }

    private static final class Reward implements MaxReward {
        private final String label;
        private final int amount;

        Reward(String label, int amount) {
            this.label = label;
            this.amount = amount;
        }

        @Override
        public String toString() {
            return "MaxReward{" + amount + " " + label + "}";
        }
    }
}
