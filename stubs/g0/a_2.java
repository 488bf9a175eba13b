// Stand-in for the Facebook SDK's ShareDialog (obfuscated g0.a_2): starts the Facebook app's share
// screen for a result with the content as extras, and answers the registered callback from that result.
package g0;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.m_2;
import com.facebook.o_2;

import f0.f_2;
import f0.i_2;
import f0.j_2;

import java.util.ArrayList;

public class a_2 {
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

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** Whether the dialog can show content of this class: link and photo content. */
    public static boolean n(Class<?> contentType) {
        return contentType == f_2.class || contentType == j_2.class;
    }

    public void h(m_2 callbackManager, o_2<com.facebook.share.a_2> callback) {
        callbackManager.register(REQUEST_CODE, callback,
                data -> new com.facebook.share.a_2(data == null ? null : data.getStringExtra(EXTRA_POST_ID)));
    }

    public void j(f_2 content) {
        Intent intent = shareIntent("link");
        intent.putExtra(EXTRA_CONTENT_URL, content.getContentUrl() == null ? null : content.getContentUrl().toString());
        intent.putExtra(EXTRA_QUOTE, content.getQuote());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void j(j_2 content) {
        Intent intent = shareIntent("photo");
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<String> captions = new ArrayList<>();
        for (i_2 photo : content.getPhotos()) {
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
