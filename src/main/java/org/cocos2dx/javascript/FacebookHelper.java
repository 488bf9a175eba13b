package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.facebook.appevents.o_2;
import com.facebook.login.D_2;
import com.facebook.login.F_2;
import com.facebook.m_2;
import com.facebook.r_2;

import f0.f_2;
import f0.i_2;
import f0.j_2;

import g0.a_2;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FacebookHelper {
    private final static String TAG = FacebookHelper.class.getSimpleName();
    /**
     * Set only by initFacebook. facebookHandleAd uses it without a null check, while
     * uniteFacebookInterFace does nothing while it is null.
     */
    public static o_2 fbLogger;

    public static m_2 callbackManager;
    public static a_2 shareDialog;
    /**
     * Tells the shared share callback which event name to report under. A second share started
     * before the first one answers takes over the name.
     */
    public static String currentShareType = "FACEBOOK_SHARE_LINK";

    /**
     * Only Errors from setup are caught and logged. Every helper below depends on the fields that
     * initFacebook assigns.
     */
    public static void Init() {
        try {
            FacebookHelper.initFacebook();
        } catch (Error initError) {
            Log.d(TAG, "登录失败 initError " + initError);
        }
    }

    public static void facebookHandleAd(Double number) {
        Bundle bundle = new Bundle();
        // The amount is always reported in USD.
        bundle.putString("fb_currency", "USD");
        fbLogger.b("AdImpression", number, bundle);
        Log.d(TAG, "facebookHandleAd" + number);
    }

    public static void facebookLogin() {
        try {
            // The login outcome arrives through the callback registered in initFacebook. Only an
            // Error thrown right away is reported from here.
            D_2.i().l(AppActivity.app, Arrays.asList("public_profile"));
        } catch (Error tryError) {
            Map<String, Object> result = new HashMap<>();
            result.put("result", "error");
            JsbHelper.callbackToTs("FACEBOOK_LOGIN", result);
            Log.d(TAG, "登录失败 tryError " + tryError);
        }
    }

    public static void facebookShareLink(Map cs) {
        // Must be set before the dialog opens so that the share callback reports
        // FACEBOOK_SHARE_LINK.
        currentShareType = "FACEBOOK_SHARE_LINK";

        try {
            // A missing key becomes the text "null", not an empty value.
            String url = String.valueOf(cs.get("url"));
            String title = String.valueOf(cs.get("title"));

            if (a_2.n(f_2.class)) {
                f_2 content = new f_2.a_2()
                        .h(Uri.parse(url))
                        .p(title)
                        .n();
                shareDialog.j(content);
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
            String path = (String) cs.get("path");
            String title = String.valueOf(cs.get("title"));

            File file = new File(path);
            // A missing screenshot is reported as error without opening the dialog.
            if (!file.exists()) {
                Log.v(TAG, "找不到截图");
                Map<String, Object> result = new HashMap<>();
                result.put("result", "error");
                JsbHelper.callbackToTs("FACEBOOK_SHARE_PHOTO", result);
                return;
            }

            if (a_2.n(j_2.class)) {
                Bitmap image = BitmapFactory.decodeFile(path);
                i_2 photo = new i_2.a_2()
                        .k(image)
                        .l(title)
                        .d();

                j_2 content = new j_2.a_2().n(photo).p();
                shareDialog.j(content);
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
        fbLogger = o_2.d(AppActivity.app);

        callbackManager = m_2.a_2.a();

        // Login results for facebookLogin arrive here, and each branch sends exactly one
        // FACEBOOK_LOGIN callback.
        D_2.i().p(callbackManager, new com.facebook.o_2<F_2>() {
            @Override
            public void onSuccess(F_2 loginResult) {
                String token = loginResult.a().l();
                String uid = loginResult.a().m();
                loginResult.a().i();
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
                // -4000 is the same code GoogleHelper sends for a cancelled Google sign-in, so the
                // script side can treat both cancels alike.
                result.put("errcode", "-4000");
                JsbHelper.callbackToTs("FACEBOOK_LOGIN", result);
                Log.d(TAG, "取消登录");
            }

            @Override
            public void a(r_2 exception) {
                Map<String, Object> result = new HashMap<>();
                result.put("result", "error");
                JsbHelper.callbackToTs("FACEBOOK_LOGIN", result);
                Log.d(TAG, "登录失败 " + exception);
            }
        });

        shareDialog = new a_2(AppActivity.app);

        // Shared by link and photo shares. The event name is read from currentShareType when the
        // answer arrives, not when the share started.
        shareDialog.h(callbackManager, new com.facebook.o_2<com.facebook.share.a_2>() {
            @Override
            public void onSuccess(com.facebook.share.a_2 result) {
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
            public void a(r_2 error) {
                Log.d(TAG, "分享失败 " + error);
                Map<String, Object> result = new HashMap<>();
                result.put("result", "error");
                JsbHelper.callbackToTs(currentShareType, result);
            }
        });
    }

    public static void uniteFacebookInterFace(Map params) {
        // Runs later on the GL thread, so params is changed after this method has already
        // returned.
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (fbLogger != null) {
                        // 获取 eventId
                        String eventId = String.valueOf(params.get("eventId"));
                        // eventId is removed from the caller's map so that it is not sent as a
                        // parameter. A missing eventId becomes the text "null".
                        params.remove("eventId");

                        // 将 params 转为 HashMap
                        String detail = JSON.toJSONString(params);
                        Map<String, Object> p = new HashMap<>();
                        // An empty object skips the parse and leaves p empty, so the event is
                        // logged with no parameters.
                        if (!detail.equals("{}")) {
                            p = JSON.parseObject(detail);
                        }

                        Log.d("uniteFacebookInterFace", eventId + " " + p);

                        Bundle bundle = new Bundle();
                        for (String key : p.keySet()) {
                            if (p.get(key) != null && !key.equals("valueToSum")) {
                                if (p.get(key) instanceof Number) {
                                    // Numbers are truncated to int, so 2.9 becomes 2. Nulls and
                                    // values that are neither numbers nor strings are dropped.
                                    bundle.putInt(key, ((Number) p.get(key)).intValue());
                                } else if (p.get(key) instanceof String) {
                                    bundle.putString(key, (String) p.get(key));
                                }
                            }
                        }
                        // valueToSum stays out of the bundle and is parsed as a double. A
                        // non-numeric value throws, and the event is then not logged.
                        if (p.containsKey("valueToSum") && p.get("valueToSum") != null) {
                            fbLogger.b(eventId, Double.parseDouble(p.get("valueToSum").toString()), bundle);
                        } else {
                            fbLogger.c(eventId, bundle);
                        }
                    }
                } catch (Exception exception) {
                    // Any failure is only logged. The script side gets no answer from this method.
                    Log.d("uniteFacebookInterFace", "error " + exception.getMessage());
                }

            }
        });
    }
}
