/*
 * Starts ads after the user-consent step and reports ad revenue. init asks the User Messaging
 * Platform for the consent status and shows a form if one is needed. Whether that completes or
 * fails, it calls startAppLovin, which initializes the AppLovin SDK with MAX mediation and then
 * sets up the reward and banner helpers. reportAdRevenue, fed by revenue listeners such as the
 * banner's, passes revenue to AppActivity.firebaseHandleAd and FacebookHelper.facebookHandleAd and
 * sends the impression details as GET_AD_INFO.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IronSourceHelper {

    private static final String TAG = "MAXAD";

    public static void reportAdRevenue(MaxAd ad) {
        Map ret = new HashMap();
        if (ad != null) {
            AppActivity.firebaseHandleAd(ad);
            FacebookHelper.facebookHandleAd(ad.getRevenue());

            //将  AD 数据传给客户端
            ret.put("auctionId", ad.getDspId() != null ? ad.getDspId() : "");
            ret.put("adUnit", ad.getAdUnitId() != null ? ad.getAdUnitId() : "");
            ret.put("country", "");
            ret.put("ab", ad.getAdValue("ab_test_name") != null ? ad.getAdValue("ab_test_name") : "");
            ret.put("segmentName", "");
            ret.put("placement", ad.getPlacement() != null ? ad.getPlacement() : "");
            ret.put("adNetwork", ad.getNetworkName() != null ? ad.getNetworkName() : "");
            ret.put("instanceName", ad.getNetworkPlacement() != null ? ad.getNetworkPlacement() : "");
            ret.put("instanceId", "");
            // Revenue is sent as a number, not as a string.
            ret.put("revenue", ad.getRevenue());
            ret.put("precision", ad.getRevenuePrecision() != null ? ad.getRevenuePrecision() : "");
            ret.put("encryptedCPM", "");
        } else {
            ret.put("error", "impressionDataIsNull");
        }

        JsbHelper.callbackToTs("GET_AD_INFO", ret);
    }

    public static void init() {
        // The context is cast to Activity below, so getContext must return the running activity.
        Context context = Cocos2dxActivity.getContext();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(context);
        // Both the success path and the error callback end in startAppLovin, so a consent error
        // never blocks ads; the form's own error is ignored as well.
        consentInformation.requestConsentInfoUpdate(
                (Activity) context,
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            (Activity) context,
                            loadAndShowError -> {
                                // Consent has been gathered or not needed.
                                Log.d(TAG, "UMP1");
                                startAppLovin();
                            }
                    );
                },
                formError -> {
                    Log.d(TAG, "UMP2");
                    startAppLovin();
                }
        );
    }

    private static void startAppLovin() {
        Context context = Cocos2dxActivity.getContext();
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                .builder("YOUR_APPLOVIN_SDK_KEY")
                .setMediationProvider("max")
                .build();
        // Turns off the SDK's own terms and privacy flow, since consent is gathered by the step in
        // init.
        AppLovinSdk.getInstance(context).getSettings().getTermsAndPrivacyPolicyFlowSettings().setEnabled(false);
        // The reward and banner helpers start only in this completion callback, so the banner is
        // never built before the SDK is ready.
        AppLovinSdk.getInstance(context).initialize(initConfig, sdkConfig -> {
            // AppLovin SDK is initialized, start loading ads
            Log.d(TAG, "广告初始化成功");

            IronSourceRewardHelper.init();
            IronSourceBannerHelper.init();
        });
    }
}
