// Stand-in for Google Sign-In's GoogleSignIn (com.google.android.gms.auth.api.signin): gives
// the sign-in client and reads the signed-in account back from the sign-in screen's result
// Intent (plain extras, keys below).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    // Result Intent extras: the account (String), or a failure status (int).
    static final String EXTRA_ID = "id";
    static final String EXTRA_DISPLAY_NAME = "displayName";
    static final String EXTRA_PHOTO_URL = "photoUrl";
    static final String EXTRA_STATUS_CODE = "statusCode";
    static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    // The sign-in client.
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    // The account from the sign-in screen's result; no account (or no Intent) means cancelled.
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        int status = data == null ? 0 : data.getIntExtra(EXTRA_STATUS_CODE, 0);
        if (status != 0) {
            return Tasks.forException(new ApiException(status, "Sign-in failed"));
        }
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null || id.isEmpty()) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "Sign-in cancelled"));
        }
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        return Tasks.forResult(new GoogleSignInAccount(id,
                data.getStringExtra(EXTRA_DISPLAY_NAME), photo == null ? null : Uri.parse(photo)));
    }
}
