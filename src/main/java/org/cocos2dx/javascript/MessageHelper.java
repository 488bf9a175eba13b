/*
 * Fetches the Firebase Cloud Messaging registration token asynchronously and sends exactly one
 * GET_DEVICE_TOKEN reply per call, caching a successful token in deviceToken.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

public class MessageHelper {
    /**
     * Stays "" until the first successful fetch, and each success overwrites it.
     */
    public static String deviceToken = "";
    private static String TAG = "firebase";
    public static void getDeviceToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        // On failure the reply carries token "" and the cached deviceToken keeps
                        // its earlier value.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            Map<String, Object> jsonMap = new HashMap<String, Object>();
                            jsonMap.put("token", "");
                            JsbHelper.callbackToTs("GET_DEVICE_TOKEN", jsonMap);
                            return;
                        }
                        // Get new FCM registration token
                        String token = (String) task.getResult();

                        Map<String, Object> jsonMap = new HashMap<String, Object>();
                        jsonMap.put("token", token);
                        deviceToken = token;
                        
                        JsbHelper.callbackToTs("GET_DEVICE_TOKEN", jsonMap);

                    }
                });
    }
}
