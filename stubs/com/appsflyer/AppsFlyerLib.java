// Stand-in for AppsFlyer's AppsFlyerLib (com.appsflyer): logs events with their values to the Android
// log and keeps one UID per install in SharedPreferences.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    public static final String TAG = "AppsFlyer";
    public static final String PREFS = "appsflyer";
    public static final String KEY_UID = "appsflyer_uid";

    private static AppsFlyerLib instance;

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    /** Logs "event=NAME values=JSON" (keys sorted). */
    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        JSONObject json = values == null ? new JSONObject() : new JSONObject(new TreeMap<>(values));
        Log.d(TAG, "event=" + eventName + " values=" + json);
    }

    /** "<first-use millis>-<random number>", made on first call and kept. */
    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            long random = new SecureRandom().nextLong() & Long.MAX_VALUE;
            uid = System.currentTimeMillis() + "-" + random;
            prefs.edit().putString(KEY_UID, uid).commit();
        }
        return uid;
    }
}
