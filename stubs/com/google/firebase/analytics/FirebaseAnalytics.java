// Stand-in for Firebase's FirebaseAnalytics (com.google.firebase.analytics): logs each event with its
// parameters to the Android log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.TreeSet;

public class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Logs "event=NAME params=JSON" (keys sorted, numbers bare, strings quoted). */
    @SuppressWarnings("deprecation")
    public void logEvent(String name, Bundle params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (String key : new TreeSet<>(params.keySet())) {
                try {
                    json.put(key, JSONObject.wrap(params.get(key)));
                } catch (JSONException e) {
                    // a NaN or infinite number: leave it out
                }
            }
        }
        Log.d(TAG, "event=" + name + " params=" + json);
    }
}
