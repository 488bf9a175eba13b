// Stand-in for Google Sign-In's GoogleSignInClient (com.google.android.gms.auth.api.signin): makes
// the Intent that opens Google's sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String GMS_PACKAGE = "com.google.android.gms";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.setPackage(GMS_PACKAGE);
        // Passes only the e-mail flag; the real client sends the whole options.
        intent.putExtra("requestEmail", options.requestEmail);
        return intent;
    }
}
