// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase.messaging): a
// device token made once per install and kept in SharedPreferences "firebase_messaging" (key
// "token"). getInstance() takes no Context, so the app context comes from the engine stand-in's running
// activity, org.cocos2dx.lib.Cocos2dxActivity.getContext().
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseMessaging {
    static final String PREFS = "firebase_messaging";
    static final String KEY_TOKEN = "token";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final SecureRandom RANDOM = new SecureRandom();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        Context context = Cocos2dxActivity.getContext();
        if (context == null) {
            return Tasks.forException(new IllegalStateException("No running activity"));
        }
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            // <install id>:<registration>, like a real token's shape.
            token = random(16) + ":APA91b" + random(100);
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return Tasks.forResult(token);
    }

    private static String random(int byteCount) {
        byte[] bytes = new byte[byteCount];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
