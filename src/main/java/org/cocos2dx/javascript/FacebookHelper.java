/*
 * Wraps the Facebook SDK for the script layer: login, link and photo sharing, and event logging.
 * initFacebook (reached through Init) must run first. It creates the shared logger, callback
 * manager and share dialog and registers the login and share callbacks; the other methods only
 * start SDK actions. Outcomes come back asynchronously through those callbacks and reach the
 * script via JsbHelper.callbackToTs as a map whose "result" is "success", "cancel" or "error".
 * Each share call stores its event name in currentShareType, so the single share callback knows
 * which event to answer.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FacebookHelper {
    private final static String TAG = FacebookHelper.class.getSimpleName();
    /**
     * Null until initFacebook runs. facebookHandleAd uses it without a check, while
     * uniteFacebookInterFace skips logging when it is null.
     */
    public static AppEventsLogger fbLogger;

    public static CallbackManager callbackManager;
    public static ShareDialog shareDialog;
    /**
     * Set by each share call before the dialog opens and read by the share callback, so a result
     * is reported under the most recently started share type.
     */
    public static String currentShareType = "FACEBOOK_SHARE_LINK";

    /**
     * Catches only Error, so an Exception thrown during setup still reaches the caller.
     */
    public static void Init() {
        try {
            FacebookHelper.initFacebook();
        } catch (Error initError) {
            Log.d(TAG, "登录失败 initError " + initError);
        }
    }

    /**
     * Logs an AdImpression event with the given amount as its value and USD as the currency; Init
     * must have run first.
     */
    public static void facebookHandleAd(Double number) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_currency", "USD");
        fbLogger.logEvent("AdImpression", number, bundle);
        Log.d(TAG, "facebookHandleAd" + number);
    }

    /**
     * Only starts the login flow; the outcome reaches the script later under FACEBOOK_LOGIN
     * through the callback registered in initFacebook. The catch covers Error only and reports it
     * at once as "error".
     */
    public static void facebookLogin() {
        try {
            LoginManager.getInstance().logInWithReadPermissions(AppActivity.app, Arrays.asList("public_profile"));
        } catch (Error tryError) {
            Map<String, Object> result = new HashMap<>();
            result.put("result", "error");
            JsbHelper.callbackToTs("FACEBOOK_LOGIN", result);
            Log.d(TAG, "登录失败 tryError " + tryError);
        }
    }

    public static void facebookShareLink(Map cs) {
        currentShareType = "FACEBOOK_SHARE_LINK";

        try {
            // String.valueOf turns a missing key into the text "null" instead of failing.
            String url = String.valueOf(cs.get("url"));
            String title = String.valueOf(cs.get("title"));

            // When link content cannot be shown, the error is reported immediately, because no
            // share callback will ever fire for it.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url))
                        .setQuote(title)
                        .build();
                shareDialog.show(content);
            } else {
                Map<String, Object> result = new HashMap<>();
                result.put("result", "error");
                JsbHelper.callbackToTs("FACEBOOK_SHARE_LINK", result);
            }
        } catch (Error e) {
            Map<String, Object> result = new HashMap<>();
            result.put("result", "error");
            JsbHelper.callbackToTs("FACEBOOK_SHARE_LINK", result);
            Log.d(TAG, "facebookShareLink " + e);
        }
    }

    //截图片分享
    public static void facebookSharePhoto(Map cs) {
        currentShareType = "FACEBOOK_SHARE_PHOTO";

        try {
            // The path must name an existing file; a missing file is reported as an error before
            // any dialog is opened.
            String path = (String) cs.get("path");
            String title = String.valueOf(cs.get("title"));

            File file = new File(path);
            if (!file.exists()) {
                Log.v(TAG, "找不到截图");
                Map<String, Object> result = new HashMap<>();
                result.put("result", "error");
                JsbHelper.callbackToTs("FACEBOOK_SHARE_PHOTO", result);
                return;
            }

            if (ShareDialog.canShow(SharePhotoContent.class)) {
                // The file is decoded only after canShow passes, so no bitmap is loaded when photo
                // sharing is unavailable.
                Bitmap image = BitmapFactory.decodeFile(path);
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(image)
                        .setCaption(title)
                        .build();

                SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
                shareDialog.show(content);
            } else {
                Map<String, Object> result = new HashMap<>();
                result.put("result", "error");
                JsbHelper.callbackToTs("FACEBOOK_SHARE_PHOTO", result);
            }
        } catch (Error e) {
            Map<String, Object> result = new HashMap<>();
            result.put("result", "error");
            JsbHelper.callbackToTs("FACEBOOK_SHARE_PHOTO", result);
            Log.d(TAG, "facebookSharePhoto " + e);
        }
    }

    public static void initFacebook() {
        fbLogger = AppEventsLogger.newLogger(AppActivity.app);

        callbackManager = CallbackManager.Factory.create();

        // On success, uid and token are sent. Cancel sends errcode "-4000" alongside the result,
        // and error sends only the result.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String token = loginResult.getAccessToken().getToken();
                String uid = loginResult.getAccessToken().getUserId();
                loginResult.getAccessToken().getPermissions();
                Map<String, Object> result = new HashMap<>();
                result.put("result", "success");
                result.put("uid", uid);
                result.put("token", token);
                JsbHelper.callbackToTs("FACEBOOK_LOGIN", result);
                Log.e(TAG, "登录成功: " + uid + " ");
            }

            @Override
            public void onCancel() {
                Map<String, Object> result = new HashMap<>();
                result.put("result", "cancel");
                result.put("errcode", "-4000");
                JsbHelper.callbackToTs("FACEBOOK_LOGIN", result);
                Log.d(TAG, "取消登录");
            }

            @Override
            public void onError(FacebookException exception) {
                Map<String, Object> result = new HashMap<>();
                result.put("result", "error");
                JsbHelper.callbackToTs("FACEBOOK_LOGIN", result);
                Log.d(TAG, "登录失败 " + exception);
            }
        });

        shareDialog = new ShareDialog(AppActivity.app);

        // Registered on the same callback manager as login; every outcome is sent under
        // currentShareType rather than a fixed event name.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d(TAG, "分享成功");
                Map<String, Object> resultJson = new HashMap<>();
                resultJson.put("result", "success");
                JsbHelper.callbackToTs(currentShareType, resultJson);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "分享取消");
                Map<String, Object> resultJson = new HashMap<>();
                resultJson.put("result", "cancel");
                JsbHelper.callbackToTs(currentShareType, resultJson);
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "分享失败 " + error);
                Map<String, Object> result = new HashMap<>();
                result.put("result", "error");
                JsbHelper.callbackToTs(currentShareType, result);
            }
        });
    }

    /**
     * Logs a named custom event from a script-supplied map on the GL thread. eventId is taken out,
     * the rest is round-tripped through fastjson into a Map, and each non-null Number or String
     * entry except valueToSum goes into the Bundle. Numbers are truncated to int. For example,
     * {eventId:"level_up", stage:3.9, name:"a", valueToSum:"1.5"} logs "level_up" with value 1.5
     * and bundle stage=3, name="a". Booleans and nested values are dropped.
     */
    public static void uniteFacebookInterFace(Map params) {
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (fbLogger != null) {
                        // 获取 eventId
                        String eventId = String.valueOf(params.get("eventId"));
                        // Removing the key keeps eventId out of the parameters, and it changes the
                        // caller's map too.
                        params.remove("eventId");

                        // 将 params 转为 HashMap
                        String detail = JSON.toJSONString(params);
                        Map<String, Object> p = new HashMap<>();
                        // An empty map leaves p as an empty HashMap, so the event is logged with
                        // an empty bundle.
                        if (!detail.equals("{}")) {
                            p = JSON.parseObject(detail);
                        }

                        Log.d("uniteFacebookInterFace", eventId + " " + p);

                        Bundle bundle = new Bundle();
                        for (String key : p.keySet()) {
                            if (p.get(key) != null && !key.equals("valueToSum")) {
                                if (p.get(key) instanceof Number) {
                                    bundle.putInt(key, ((Number) p.get(key)).intValue());
                                } else if (p.get(key) instanceof String) {
                                    bundle.putString(key, (String) p.get(key));
                                }
                            }
                        }
                        if (p.containsKey("valueToSum") && p.get("valueToSum") != null) {
                            // valueToSum is parsed from its string form, so numbers and numeric
                            // strings both work. A non-numeric value throws, is caught below, and
                            // the event is not logged.
                            fbLogger.logEvent(eventId, Double.parseDouble(p.get("valueToSum").toString()), bundle);
                        } else {
                            fbLogger.logEvent(eventId, bundle);
                        }
                    }
                } catch (Exception exception) {
                    // Failures are only logged; nothing is reported back to the script layer.
                    Log.d("uniteFacebookInterFace", "error " + exception.getMessage());
                }

            }
        });
    }
}
