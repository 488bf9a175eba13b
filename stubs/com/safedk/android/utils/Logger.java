// Stand-in for SafeDK's Logger (com.safedk.android.utils), part of the ad-monitoring SDK: writes the
// message to the Android log under the tag "SafeDK".
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
