/*
 * Bridges the Cocos script layer and native Android helpers. request takes an event name and a
 * JSON params string from script and dispatches on the name to a helper. Replies flow back through
 * callbackToTs, which serializes a map with FastJSON and evaluates jsbHelper.emit(name, json) on
 * the GL thread. Replies are asynchronous and matched by event name, and most helpers send their
 * own. The static activity set by Init is used by every reply, clipboard, network and version
 * call, so Init must run first.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import h0.b_2;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JsbHelper extends Activity{
    private final static String TAG = "JsbHelper";
    /**
     * Set once by Init and dereferenced with no null check.
     */
    private static AppActivity activity = null;
    /**
     * Receives the Message that getHostAddress posts from its worker thread.
     */
    private static Handler mHandler = new JsbHandler();
    public static void Init(AppActivity app) {
        Log.v(TAG, "init");
        activity = app;
    }
    /**
     * Expects msg.obj to be a HashMap carrying an eventName key, as getHostAddress builds it; that
     * key also stays in the emitted payload, and a map without it fails at toString.
     */
    public static void callBackToUI(Message msg) {
        final HashMap<String, Object> jsonMap = (HashMap<String,Object>)msg.obj;
        String eventName = jsonMap.get("eventName").toString();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // 我们在这里调用了一个叫做 callbackToTs 的函数，
                // 参数为 eventName 和 jsonMap
                // 这两个参数将会在稍后被传递给 TypeScript 代码。
                callbackToTs(eventName, jsonMap);
            };
        });
    }
    /**
     * Example: ("COPY_TO_CLIPBOARD", {result=success}) becomes
     * jsbHelper.emit("COPY_TO_CLIPBOARD",{"result":"success"}). Serialization runs inside the
     * runnable, so changes made to the map before the GL thread runs it are included.
     */
    public static void callbackToTs(String eventName, final Map jsonMap) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String params = JSON.toJSONString(jsonMap);
                Log.d(TAG, eventName + " " + params);
                // eventName is placed between quotes as-is, and params is already JSON, so it
                // appears as an object literal argument.
                String callStr = "jsbHelper.emit(\"" + eventName + "\"," + params + ")";
                Log.d(TAG, eventName + " " + callStr);
                Cocos2dxJavascriptJavaBridge.evalString(callStr);
            };
        });
    }
    public static void copyToClipboard(Map jsonMap) {
        // String.valueOf turns a missing data key into the text "null", which is then copied.
        String copyStr = String.valueOf(jsonMap.get("data"));
        Log.d("copyToClipboard ", "" + copyStr);
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) activity.getSystemService
                (CLIPBOARD_SERVICE);
        ClipData myClip;
        myClip = ClipData.newPlainText("text", copyStr);
        myClipboard.setPrimaryClip(myClip);

        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("result", "success");
        callbackToTs("COPY_TO_CLIPBOARD", resultMap);
    }
    /**
     * Returns null at once; the lookup runs on a new thread because a DNS lookup blocks, and the
     * result arrives later as a GET_HOST_ADDRESS event whose map holds either ip or error.
     */
    public static HashMap getHostAddress(final Map jsonMap) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> resultMap = new HashMap<String, Object>();
                String ip = "";
                try {
                    // A missing hostName becomes a lookup of the string "null".
                    ip = InetAddress.getByName(String.valueOf(jsonMap.get("hostName"))).getHostAddress();
                    resultMap.put("ip", ip);
                    Log.d("getHostAddress ", "ip: " + ip);
                } catch (UnknownHostException e) {
                    String err = e.getMessage();
                    Log.d("getHostAddress ", "error " + err);
                    resultMap.put("error", err);
                }
                resultMap.put("eventName", "GET_HOST_ADDRESS");
                Message msg = Message.obtain();
                // The map holds eventName so callBackToUI can route the reply.
                msg.what = 0;
                msg.obj = resultMap;
                mHandler.sendMessage(msg);
            }
        });
        thread.start();
        return null;
    }
    /**
     * Returns the 0/1/2 code from netConnectedType for the current activity.
     */
    public static int getNetWorkType() {
        return (JsbHelper.netConnectedType(JsbHelper.activity));
    }
    public static String getPackageVersion() {
        // Stays "none" when the package lookup throws.
        String version = "none";
        try {
            PackageInfo packageInfo = JsbHelper.activity.getPackageManager().getPackageInfo(JsbHelper.activity.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getPackageVersion", e.getMessage());
        }
        return version;
    }
    /**
     * Both readiness checks pass straight through to the reward helper.
     */
    public static boolean isRewardVideoADReady() {
        return IronSourceRewardHelper.isRewardVideoADReady();
    }
    public static boolean isRewardVideoADVaild() {
        return IronSourceRewardHelper.isRewardVideoADVaild();
    }
    /**
     * Connected Wi-Fi or Ethernet gives 2 and connected mobile gives 1. No manager, no active
     * network, not connected, any other type, or any exception all give 0.
     */
    public static int netConnectedType(Context context) {
        int netConnectedType = 0 ;//0 无网络
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null) {
                    int type = info.getType();
                    if (info.isConnected()) {
                        if (type == ConnectivityManager.TYPE_WIFI
                                || type == ConnectivityManager.TYPE_ETHERNET) {
                            netConnectedType = 2;//WIFI
                        } else if (type == ConnectivityManager.TYPE_MOBILE) {
                            netConnectedType = 1;//蜂窝
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return netConnectedType;
    }
    public static void reportRegister() {
        b_2.j();
    }
    

    /**
     * Example: request("SHOW_REWARD_VIDEO_AD", "{}") calls showReward, which replies on its own.
     * The params are parsed once into json and passed to the handlers that take arguments.
     */
    public static void request(String eventName, String params) {
        // eventName 为 TypeScript 侧传过来的事件名称，在 TypeScript 端通过 eventName 来区分事件
        // params 为 TypeScript 侧传过来的事件参数，在 TypeScript 端通过 params 来传递参数
        HashMap<String, Object> jsonMap = new HashMap<String, Object>();
        Log.d(TAG, "request: " + eventName + params);
        // Parsing happens before dispatch, so params that FastJSON cannot parse stop the request
        // before any handler runs.
        JSONObject json = JSON.parseObject(params);
        Log.d(TAG, "here is " + eventName + " " + params);
        switch (eventName) {
            case "INIT_AD":
                // 接入AD
                IronSourceHelper.init();
                break;
            case "LOAD_REWARD_VIDEO_AD":
                // 请求拉取激励视频
                IronSourceRewardHelper.loadRewardAd();
                break;
            case "SHOW_REWARD_VIDEO_AD":
                // 请求播放激励视频
                IronSourceRewardHelper.showReward();
                break;
            case "LOAD_BANNER_AD":
                IronSourceBannerHelper.loadBannerAd();
                break;
            case "HIDE_BANNER_AD":
                IronSourceBannerHelper.hideBanner();
                break;
            case "SHOW_BANNER_AD":
                IronSourceBannerHelper.showBanner();
                break;
            case "GET_INSTALL_PARAMS":
                OpenInstallHelper.getInstallParams();
                break;
            case "IAP_INIT":
                // 初始化支付sdk
                GooglePayHelper.Init(json);
                break;
            case "GOOGLE_LOGIN":
                // Google 登录
                GoogleHelper.login();
                break;
            case "GOOLE_PAY":
                // 发起支付
                GooglePayHelper.pay(json);
                break;
            case "GET_DEVICE_TOKEN":
                MessageHelper.getDeviceToken();
                break;
            case "CHECK_GOOGLE_GMS_ID":
                GoogleGameHelper.CheckGoogleGMSID();
                break;
            case "GET_GOOGLE_GMS_ID":
                GoogleGameHelper.GetGoogleGMSID();
                break;
            case "SAVE_GAME_RECORD_TO_GOOGLE":
                GoogleGameHelper.SaveRecordToGoogle(json);
                break;
            case "UNLOCK_GOOGLE_ACH":
                GoogleGameHelper.UnlockAchievement(json);
                break;
            case "UNLOCK_GOOGLE_INC_ACH":
                GoogleGameHelper.UnlockIncrementAchievement(json);
                break;
            case "CONSUME_ORDER":
                GooglePayHelper.consume(json);
                break;
            case "GET_LOST_ORDER_LIST":
                GooglePayHelper.queryPurchasesAsync(json);
                break;
            case "GET_DEVICE_INFO":
                DeviceHelper.getDeviceInfo();
                break;
            // UMENG_ENENT and AF_EVENT go to the same handler.
            case "UMENG_ENENT":
                AppActivity.uniteAfInterFace(json);
                break;
            case "AF_EVENT":
                AppActivity.uniteAfInterFace(json);
                break;
            case "FIREBASE_EVENT":
                AppActivity.uniteFireBaseInterFace(json);
                break;
            case "PHOTO_PERMIT":
                AppActivity.app.requestPhotoPer();
                break;
            case "SAVE_PHOTO":
                AppActivity.app.saveImageToGallery(json);
                break;
            case "REPORT_REGISTER":
                reportRegister();
                break;
            case "COPY_TO_CLIPBOARD":
                copyToClipboard(json);
                break;
            case "GET_HOST_ADDRESS":
                getHostAddress(json);
                break;
            case "SAVE_PHOTO_PERMIT":
                AppActivity.app.checkSaveImagePer();
                break;
            case "FACEBOOK_LOGIN":
                FacebookHelper.facebookLogin();
                break;
            case "FACEBOOK_SHARE_PHOTO":
                FacebookHelper.facebookSharePhoto(json);
                break;
            case "FACEBOOK_SHARE_LINK":
                FacebookHelper.facebookShareLink(json);
                break;
            case "INS_SHARE":
                InstagramHelper.share(json);
                break;
            // Always replies with an error and errcode "000"; the braces limit resultMap to this
            // case.
            case "WX_APP_LOGIN":
                {
                    HashMap<String, Object> resultMap = new HashMap<String, Object>();
                    resultMap.put("result", "error");
                    resultMap.put("errcode", "000");
                    callbackToTs("WX_APP_LOGIN", resultMap);
                    break;
                }
            // jsonMap is always empty here, so an unknown name still gets exactly one reply, with
            // payload {}.
            default:
                // 其他未定义的事件参数，直接返回一个空的结果
                callbackToTs(eventName, jsonMap);
                break;
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is passed to DetectTouchUtils first; returning the super result keeps normal
        // dispatch to views.
        DetectTouchUtils.activityOnTouch(this,"org.coco2dx",ev);
        //继续事件，否则会无法点击
        return super.dispatchTouchEvent(ev);
    }

}
