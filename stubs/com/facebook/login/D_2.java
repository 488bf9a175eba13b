// Stand-in for the Facebook SDK's LoginManager (com.facebook.login, obfuscated D_2): starts the
// Facebook app's login screen for a result and answers the registered callback from that result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.a_2;
import com.facebook.m_2;
import com.facebook.o_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public class D_2 {
    public static final int REQUEST_CODE = 64206;
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String LOGIN_ACTIVITY = "com.facebook.katana.ProxyAuth";
    // Request extra
    public static final String EXTRA_PERMISSIONS = "permissions";
    // Result extras
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_GRANTED_PERMISSIONS = "granted_permissions";

    private static D_2 instance;

    private List<String> requested = new ArrayList<>();

    private D_2() {
    }

    public static synchronized D_2 i() {
        if (instance == null) {
            instance = new D_2();
        }
        return instance;
    }

    public void p(m_2 callbackManager, o_2<F_2> callback) {
        callbackManager.register(REQUEST_CODE, callback, this::read);
    }

    public void l(Activity activity, Collection<String> permissions) {
        requested = new ArrayList<>(permissions);
        Intent intent = new Intent();
        intent.setClassName(FACEBOOK_PACKAGE, LOGIN_ACTIVITY);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(requested));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private F_2 read(Intent data) {
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        List<String> granted = data == null ? null : data.getStringArrayListExtra(EXTRA_GRANTED_PERMISSIONS);
        return new F_2(new a_2(token, userId, new LinkedHashSet<>(granted == null ? requested : granted)));
    }
}
