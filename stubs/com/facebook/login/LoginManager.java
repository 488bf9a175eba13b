// Stand-in for the Facebook SDK's LoginManager (com.facebook.login): starts the
// Facebook app's login screen for a result and answers the registered callback from that result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String LOGIN_ACTIVITY = "com.facebook.katana.ProxyAuth";
    // Request extra
    public static final String EXTRA_PERMISSIONS = "permissions";
    // Result extras
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_GRANTED_PERMISSIONS = "granted_permissions";

    private static LoginManager instance;

    private List<String> requested = new ArrayList<>();

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, callback, this::read);
    }

    /**
     * This stub always opens the Facebook app's login screen; the real SDK can fall back to a web
     * login when the app is missing.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requested = new ArrayList<>(permissions);
        Intent intent = new Intent();
        intent.setClassName(FACEBOOK_PACKAGE, LOGIN_ACTIVITY);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(requested));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private LoginResult read(Intent data) {
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        List<String> granted = data == null ? null : data.getStringArrayListExtra(EXTRA_GRANTED_PERMISSIONS);
        // With no granted list in the result, this stub reports the requested permissions as
        // granted; the real SDK takes them from the login response.
        return new LoginResult(new AccessToken(token, userId, new LinkedHashSet<>(granted == null ? requested : granted)));
    }
}
