// Stand-in for Google's User Messaging Platform entry point (com.google.android.ump): hands out the
// consent information and, since no form is ever required, dismisses the form at once with no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UserMessagingPlatform {

    public interface OnConsentFormDismissedListener {
        // formError is null when consent was gathered or not needed.
        void onConsentFormDismissed(FormError formError);
    }

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        Log.d(ConsentInformation.TAG, "loadAndShowConsentFormIfRequired: no form required");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onConsentFormDismissed(null);
            }
        });
    }
}
