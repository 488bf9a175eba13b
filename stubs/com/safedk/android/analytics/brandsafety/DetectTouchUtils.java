// Stand-in for SafeDK's DetectTouchUtils (com.safedk.android.analytics.brandsafety), part of the
// ad-monitoring SDK: only logs each touch an activity dispatches.
package com.safedk.android.analytics.brandsafety;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

public class DetectTouchUtils {
    private DetectTouchUtils() {
    }

    public static void activityOnTouch(Activity activity, String packageName, MotionEvent event) {
        String action = event != null ? MotionEvent.actionToString(event.getActionMasked()) : "null";
        Log.d("SafeDK", "activityOnTouch: " + action + " in "
                + (activity != null ? activity.getClass().getSimpleName() : "null") + " from " + packageName);
    }
}
