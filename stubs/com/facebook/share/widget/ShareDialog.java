// Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget): starts the Facebook app's share
// screen for a result with the content as extras, and answers the registered callback from that result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    // Request extras
    public static final String EXTRA_CONTENT_TYPE = "content_type"; // "link" or "photo"
    public static final String EXTRA_CONTENT_URL = "content_url";
    public static final String EXTRA_QUOTE = "quote";
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_CAPTIONS = "captions";
    // Result extra
    public static final String EXTRA_POST_ID = "post_id";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Whether the dialog can show content of this class: link and photo content. */
    public static boolean canShow(Class<?> contentType) {
        // This stub answers from the content type alone, whether or not the Facebook app is
        // installed; the real check also depends on what the device can show.
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, callback,
                data -> new Sharer.Result(data == null ? null : data.getStringExtra(EXTRA_POST_ID)));
    }

    /**
     * This stub always targets the Facebook app, so without it startActivityForResult throws
     * ActivityNotFoundException; the real dialog can fall back to a web share.
     */
    public void show(ShareLinkContent content) {
        Intent intent = shareIntent("link");
        intent.putExtra(EXTRA_CONTENT_URL, content.getContentUrl() == null ? null : content.getContentUrl().toString());
        intent.putExtra(EXTRA_QUOTE, content.getQuote());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void show(SharePhotoContent content) {
        Intent intent = shareIntent("photo");
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<String> captions = new ArrayList<>();
        for (SharePhoto photo : content.getPhotos()) {
            bitmaps.add(photo.getBitmap());
            captions.add(photo.getCaption());
        }
        intent.putParcelableArrayListExtra(EXTRA_PHOTOS, bitmaps);
        intent.putStringArrayListExtra(EXTRA_CAPTIONS, captions);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private static Intent shareIntent(String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(FACEBOOK_PACKAGE);
        intent.putExtra(EXTRA_CONTENT_TYPE, type);
        return intent;
    }
}
