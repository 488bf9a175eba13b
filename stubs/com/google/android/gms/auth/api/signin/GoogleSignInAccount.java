// Stand-in for Google Sign-In's GoogleSignInAccount (com.google.android.gms.auth.api.signin): the
// signed-in player's id, display name and photo.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String displayName, Uri photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    // Photo, or null.
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getId() {
        return id;
    }
}
