// Stand-in for Google Sign-In's GoogleSignInOptions (com.google.android.gms.auth.api.signin): what
// the sign-in screen is asked for; here only whether to ask for the e-mail address.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    // The default sign-in options.
    public static final GoogleSignInOptions l = new GoogleSignInOptions(false);

    final boolean requestEmail;

    private GoogleSignInOptions(boolean requestEmail) {
        this.requestEmail = requestEmail;
    }

    // Builder.
    public static final class a_2 {
        private boolean requestEmail;

        public a_2(GoogleSignInOptions base) {
            requestEmail = base.requestEmail;
        }

        // Request the e-mail address.
        public a_2 b() {
            requestEmail = true;
            return this;
        }

        // Build.
        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(requestEmail);
        }
    }
}
