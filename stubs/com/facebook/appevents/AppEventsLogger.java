// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents): logs each
// app event, its value to sum and its parameters to the Android log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.TreeSet;

public class AppEventsLogger {
    public static final String TAG = "FacebookAppEvents";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /** Logs "event=NAME valueToSum=VALUE params=JSON". */
    public void logEvent(String event, Double valueToSum, Bundle params) {
        Log.d(TAG, "event=" + event + " valueToSum=" + valueToSum + " params=" + toJson(params));
    }

    /** Logs "event=NAME params=JSON". */
    public void logEvent(String event, Bundle params) {
        Log.d(TAG, "event=" + event + " params=" + toJson(params));
    }

    // The bundle's entries as a JSON object, keys sorted: numbers bare, strings quoted.
    @SuppressWarnings("deprecation")
    private static String toJson(Bundle params) {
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
        return json.toString();
    }
}
