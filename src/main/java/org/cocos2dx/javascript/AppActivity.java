/*
 * Starts the app's helpers when the engine activity is created and passes activity results and
 * lifecycle changes on to them. Static entry points report ad revenue and script events to
 * Firebase, AppsFlyer and Facebook, using the static app field as their context, so they need
 * onCreate to have run first. The photo permission and gallery save requests answer the script
 * through JsbHelper.callbackToTs with a map whose "result" is "success", "fail" or "error".
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The app's start: the engine's activity, which starts the helpers and hands results and
 * lifecycle on to them.
 */
public class AppActivity extends Cocos2dxActivity {
    private final static String TAG = "AppActivity";
    private final static String PHOTO_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Only a permission result carrying this code is answered in onRequestPermissionsResult;
     * results for other codes are ignored.
     */
    private final static int PHOTO_PERMISSION_CODE = 100001;
    /**
     * Null until the first onCreate; the static methods below pass it as the context to the
     * analytics libraries and AppsFlyer.
     */
    public static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any helper starts, so every static method has a context from here on.
        app = this;
        JsbHelper.Init(this);
        DeviceHelper.init();
        FacebookHelper.Init();
        GoogleGameHelper.Init();
        OpenInstallHelper.init();
        ImageHelper.initImageLoader(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GoogleHelper.handleResult(requestCode, resultCode, data);
        FacebookHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
        InstagramHelper.onShareResult(requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSourceBannerHelper.resumeRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSourceBannerHelper.pauseRefresh();
    }

    @Override
    protected void onDestroy() {
        IronSourceBannerHelper.destoryBanner();
        super.onDestroy();
    }

    /**
     * Logs an ad_impression event for an AppLovin ad: network name, unit id and revenue, with the
     * currency always given as "USD".
     */
    public static void firebaseHandleAd(MaxAd ad) {
        Bundle params = new Bundle();
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", ad.getNetworkName());
        params.putString("ad_unit_name", ad.getAdUnitId());
        params.putDouble("value", ad.getRevenue());
        params.putString("currency", "USD");
        FirebaseAnalytics.getInstance(app).logEvent("ad_impression", params);
    }

    /**
     * Logs params.eventId with the other entries to AppsFlyer, then hands the same params on to
     * Facebook's logger.
     */
    public static void uniteAfInterFace(Map params) {
        // Works on a copy so that removing eventId leaves the caller's map whole, and
        // FacebookHelper below still gets every entry, eventId included.
        Map<String, Object> values = new HashMap<>(params);
        // A map without eventId logs an event named "null", since String.valueOf turns the missing
        // value into that text.
        String eventId = String.valueOf(values.remove("eventId"));
        AppsFlyerLib.getInstance().logEvent(app, eventId, values);
        FacebookHelper.uniteFacebookInterFace(params);
    }

    /**
     * Logs params.eventId to Firebase with the other entries as parameters: whole numbers as long,
     * other numbers as double, anything else as text.
     */
    public static void uniteFireBaseInterFace(Map params) {
        Map<String, Object> values = new HashMap<>(params);
        String eventId = String.valueOf(values.remove("eventId"));
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            // Example: {"eventId":"lvl","n":3,"x":1.5,"s":"a"} logs event "lvl" with n as long 3,
            // x as double 1.5 and s as text "a"; a boolean becomes "true" or "false", and a null
            // value becomes "null".
            if (value instanceof Integer || value instanceof Long) {
                bundle.putLong(entry.getKey(), ((Number) value).longValue());
            } else if (value instanceof Number) {
                bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
            } else {
                bundle.putString(entry.getKey(), String.valueOf(value));
            }
        }
        FirebaseAnalytics.getInstance(app).logEvent(eventId, bundle);
    }

    public void requestPhotoPer() {
        requestPermissions(new String[]{PHOTO_PERMISSION}, PHOTO_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PHOTO_PERMISSION_CODE) {
            // An empty result array, as when the request is cancelled, counts as "fail"; only the
            // first entry is read because a single permission is asked.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            answerPermission("PHOTO_PERMIT", granted);
        }
    }

    public void checkSaveImagePer() {
        // Answers at once from the current grant state, without prompting the user.
        answerPermission("SAVE_PHOTO_PERMIT", checkSelfPermission(PHOTO_PERMISSION) == PackageManager.PERMISSION_GRANTED);
    }

    private static void answerPermission(String eventName, boolean granted) {
        Map<String, Object> result = new HashMap<>();
        result.put("result", granted ? "success" : "fail");
        JsbHelper.callbackToTs(eventName, result);
    }

    /**
     * Copies the image file at params.path into the shared pictures collection.
     */
    public void saveImageToGallery(Map params) {
        File image = new File(String.valueOf(params.get("path")));
        Map<String, Object> result = new HashMap<>();
        // Starts as "error" and turns into "success" only after a full copy.
        result.put("result", "error");
        // A path that is missing or is not a regular file skips the insert entirely; a map without
        // "path" looks up the file "null".
        if (image.isFile()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, image.getName());
            // Guessed from the extension, so "p.png" gives "image/png"; an unknown extension gives
            // null.
            values.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(image.getName()));
            // The RELATIVE_PATH column only exists from API level 29; below that no folder is
            // named.
            if (Build.VERSION.SDK_INT >= 29) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            }
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Any IOException or RuntimeException from opening the stream or copying is logged,
            // and the answer stays "error".
            try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                Files.copy(image.toPath(), out);
                result.put("result", "success");
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "saveImageToGallery " + e);
            }
        }
        // Sent on every path, under the event name SAVE_PHOTO.
        JsbHelper.callbackToTs("SAVE_PHOTO", result);
    }
}
