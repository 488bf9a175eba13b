// Stand-in for SafeDK's BrandSafetyUtils (com.safedk.android.analytics.brandsafety), part of the
// ad-monitoring SDK: only logs each activity start it is told of as a possible ad click.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

public class BrandSafetyUtils {
    private BrandSafetyUtils() {
    }

    public static void detectAdClick(Intent intent, String packageName) {
        Log.d("SafeDK", "detectAdClick: " + intent + " from " + packageName);
    }
}
