// Stand-in for Google Sign-In's GoogleSignInOptions (com.google.android.gms.auth.api.signin): what
// the sign-in screen is asked for; here only whether to ask for the e-mail address.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    // The default sign-in options.
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    final boolean requestEmail;

    private GoogleSignInOptions(boolean requestEmail) {
        this.requestEmail = requestEmail;
    }

    public static final class Builder {
        private boolean requestEmail;

        public Builder(GoogleSignInOptions base) {
            requestEmail = base.requestEmail;
        }

        public Builder requestEmail() {
            requestEmail = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(requestEmail);
        }
    }
}
