/*
 * Wraps one AppLovin MAX rewarded ad for the script side. init creates the ad, attaches the
 * listeners and starts the first load. Every later outcome is reported through
 * JsbHelper.callbackToTs as LOAD_REWARD_VIDEO_AD or SHOW_REWARD_VIDEO_AD. All state sits in static
 * fields shared by every caller, so init must run before showReward, which reads mRewardedAd
 * without checking isInited. The ad reloads itself after each hide and each display failure, and
 * after a load failure with a growing delay, so callers mostly poll readiness and then call
 * showReward.
 */
package org.cocos2dx.javascript;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class IronSourceRewardHelper {
	public static MaxRewardedAd mRewardedAd;
    public static boolean isInited = false;
    /**
     * Cleared by showReward, set by onUserRewarded, and read in onAdHidden to choose the status of
     * the SHOW reply.
     */
    public static boolean isOnRewarded = false;
	public static String placementName = "android_video_1";
    private final static String TAG = "MAXAD";
    /**
     * Count of consecutive load failures; a successful load resets it to 0, and it sets the retry
     * delay.
     */
    private static int retryAttempt;
	public IronSourceRewardHelper(){
		
	}

	public static void init(){
        mRewardedAd = MaxRewardedAd.getInstance("YOUR_MAX_AD_UNIT_ID");
        // Revenue events go to IronSourceHelper, not to the script side.
        mRewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                IronSourceHelper.reportAdRevenue(ad);
            }
        });
        mRewardedAd.setListener(new MaxRewardedAdListener() { 
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'

                // Reset retry attempt
                retryAttempt = 0;
                Log.d(TAG, "激励广告load成功");

                // A successful load is the only path that sends LOAD_REWARD_VIDEO_AD with status
                // "0".
                HashMap<String, Object> result = new HashMap<String,Object>();
                result.put("result", "success");
                result.put("status", "0");
                JsbHelper.callbackToTs("LOAD_REWARD_VIDEO_AD", result);
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Rewarded ad failed to load 
                // We recommend retrying with exponentially higher delays up to a maximum delay (in this case 64 seconds)

                retryAttempt++;
                // Delay is 2^min(6, retryAttempt) seconds: attempt 1 gives 2 s, attempt 3 gives 8
                // s, and attempt 6 or later is capped at 64 s; no reply is sent to script on
                // failure, only the retry.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                // A Handler built with no Looper binds to the thread running this callback, so
                // that thread must have a Looper, and the retry loadAd runs there.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mRewardedAd.loadAd();
                    }
                }, delayMillis);

                Log.d(TAG, "激励广告LoadFailed");
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                 Log.d(TAG, "激励广告展示成功");
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                Log.d(TAG, "激励广告click");
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                // rewarded ad is hidden. Pre-load the next ad
                mRewardedAd.loadAd();
                Log.d(TAG, "激励广告hide" + isOnRewarded);
                // 0 完整播放
                // -1 播放失败
                HashMap<String, Object> result = new HashMap<String, Object>();
                result.put("result", "success");
                // "0" only if onUserRewarded ran after the last showReward and before this hide;
                // otherwise "-1", so an ad closed early reads as not completed while result still
                // says "success".
                result.put("status", isOnRewarded == false ? "-1" : "0");
                JsbHelper.callbackToTs("SHOW_REWARD_VIDEO_AD", result);

            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // rewarded ad failed to display. We recommend loading the next ad
                mRewardedAd.loadAd();
                Log.d(TAG, "激励广告播放失败 " + ad  + " " + error);
                // Same payload as the not-ready branch of showReward, with no status key, so
                // script sees one SHOW reply either way.
                HashMap<String, Object> result = new HashMap<String,Object>();
                result.put("result", "error");
                JsbHelper.callbackToTs("SHOW_REWARD_VIDEO_AD", result);
            }

            @Override
            public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                // Rewarded ad was displayed and user should receive the reward
                Log.d(TAG, "激励广告达到激励条件");
                isOnRewarded = true;
            }
        });
        isInited = true;

        Log.d(TAG, "激励广告初始化成功");
        // Load the first ad
        mRewardedAd.loadAd();
	}

	/**
	 * Returns false before init so the null mRewardedAd is never touched; isRewardVideoADVaild
	 * gives the same answer.
	 */
	public static boolean isRewardVideoADReady(){
        if (!isInited){
            return false;
        }
        return mRewardedAd.isReady();
	}

    public static boolean isRewardVideoADVaild(){
        if (!isInited){
            return false;
        }
        return mRewardedAd.isReady();
	}

	/**
	 * When initialized there is no immediate reply; the answer comes later from onAdLoaded, while
	 * a failed load only retries. Status "-2" marks the not-initialized case.
	 */
	public static void loadRewardAd(){
        if (isInited){
            mRewardedAd.loadAd();
        }else{
            HashMap<String, Object> result = new HashMap<String,Object>();
            result.put("result", "error");
            // 激励视频组件未初始化
            result.put("status", "-2");
            JsbHelper.callbackToTs("LOAD_REWARD_VIDEO_AD", result);
        }	
	}

	public static void showReward(){
		// Reset before showing so a reward from an earlier ad cannot mark this one complete.
		isOnRewarded = false;
        Log.d(TAG, "showReward" + mRewardedAd.isReady());
		if (mRewardedAd.isReady()) {
			mRewardedAd.showAd(AppActivity.app);
		}
        else{
            // When the ad is not ready, an error reply is sent at once and no load is started
            // here.
            Log.d(TAG, "激励广告播放失败1");
            HashMap<String, Object> result = new HashMap<String,Object>();
            result.put("result", "error");
            JsbHelper.callbackToTs("SHOW_REWARD_VIDEO_AD", result);
        }
	}
}
