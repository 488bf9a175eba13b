/*
 * Exercises the Facebook login and share requests and the analytics event requests that
 * JsbHelper.request takes, inside the activity that start() brings up. The login and share tests
 * take the intent that was started for a result and check its request code, target package and
 * extras. They then feed a result back through receiveResult and compare the JSON answer with the
 * one expected. The events test compares what each analytics SDK logged under its own tag.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

public class FacebookTest extends AppTestBase {

    @Test
    public void login() {
        start();
        // The access_token and user_id extras come back as token and uid in the success answer.
        Intent ok = new Intent().putExtra("access_token", "tok").putExtra("user_id", "u1");
        assertEquals(json("{'result':'success','uid':'u1','token':'tok'}"), loginResult(Activity.RESULT_OK, ok));
        // A cancel with no data adds errcode "-4000", which the error case below does not have.
        assertEquals(json("{'result':'cancel','errcode':'-4000'}"), loginResult(Activity.RESULT_CANCELED, null));
        // An error extra turns an OK result into "error", so the result code alone does not decide
        // success.
        Intent error = new Intent().putExtra("error", "denied");
        assertEquals(json("{'result':'error'}"), loginResult(Activity.RESULT_OK, error));
    }

    @Test
    public void shareLinkAndPhoto() throws Exception {
        start();
        JsbHelper.request("FACEBOOK_SHARE_LINK", "{\"url\":\"https://example.com/g\",\"title\":\"Play\"}");
        // Sharing uses request code 64207 and login uses 64206, so started() tells the two flows
        // apart.
        Intent link = started(64207);
        assertEquals("com.facebook.katana", link.getPackage());
        assertEquals("https://example.com/g", link.getStringExtra("content_url"));
        assertEquals("Play", link.getStringExtra("quote"));
        shadowOf(activity).receiveResult(link, Activity.RESULT_OK, new Intent());
        assertEquals(json("{'result':'success'}"), answer("FACEBOOK_SHARE_LINK"));

        // A real 4x3 PNG is written so that the width and height checked below show the shared
        // bitmap was decoded from this file.
        File png = File.createTempFile("shot", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The JSON is built with fastjson so that the temp path, with any backslashes, is escaped
        // properly.
        JsbHelper.request("FACEBOOK_SHARE_PHOTO", new JSONObject().fluentPut("path", png.getPath())
                .fluentPut("title", "Shot").toJSONString());
        Intent photo = started(64207);
        assertEquals(List.of("Shot"), photo.getStringArrayListExtra("captions"));
        Bitmap sent = photo.<Bitmap>getParcelableArrayListExtra("photos").get(0);
        assertEquals(4, sent.getWidth());
        assertEquals(3, sent.getHeight());
        shadowOf(activity).receiveResult(photo, Activity.RESULT_CANCELED, null);
        // A share cancel answers a bare "cancel", with no errcode, unlike a login cancel.
        assertEquals(json("{'result':'cancel'}"), answer("FACEBOOK_SHARE_PHOTO"));

        // A path that cannot be read answers "error" at once, and no share activity is started.
        assertEquals(json("{'result':'error'}"), request("FACEBOOK_SHARE_PHOTO", "{\"path\":\"/no/such.png\"}"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void events() {
        start();
        JsbHelper.request("AF_EVENT", "{\"eventId\":\"lv\",\"valueToSum\":2.5,\"n\":3,\"s\":\"x\"}");
        JsbHelper.request("UMENG_ENENT", "{\"eventId\":\"u1\"}");
        JsbHelper.request("FIREBASE_EVENT", "{\"eventId\":\"fe\",\"n\":3,\"s\":\"x\"}");
        idle();
        List<String> af = logs("AppsFlyer");
        // The "event=lv values=" prefix is stripped so that the rest parses as the AppsFlyer
        // values map, which must keep n as the number 3 and drop eventId.
        JSONObject lv = json(af.get(0).replace("event=lv values=", ""));
        assertEquals(3, lv.get("n"));
        assertEquals("x", lv.get("s"));
        assertFalse(lv.containsKey("eventId"));
        assertEquals("event=u1 values={}", af.get(1));
        // The Facebook log keeps valueToSum apart from params, and both params maps leave out
        // eventId and valueToSum. The UMENG event is logged to Facebook and AppsFlyer but not to
        // Firebase.
        assertEquals(List.of("event=lv valueToSum=2.5 params={\"n\":3,\"s\":\"x\"}", "event=u1 params={}"),
                logs("FacebookAppEvents"));
        assertEquals(List.of("event=fe params={\"n\":3,\"s\":\"x\"}"), logs("FirebaseAnalytics"));
    }

    /**
     * Makes one login round trip. The login intent must name the katana package through its
     * component, while share intents set it with setPackage.
     */
    private JSONObject loginResult(int resultCode, Intent data) {
        JsbHelper.request("FACEBOOK_LOGIN", "{}");
        Intent intent = started(64206);
        assertEquals("com.facebook.katana", intent.getComponent().getPackageName());
        shadowOf(activity).receiveResult(intent, resultCode, data);
        return answer("FACEBOOK_LOGIN");
    }

    private Intent started(int requestCode) {
        // If nothing was started, next is null and reading requestCode fails the test.
        IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    /**
     * fastjson's default parsing accepts the single-quoted JSON used in these expectations.
     */
    private static JSONObject json(String text) {
        return JSON.parseObject(text);
    }

    private static List<String> logs(String tag) {
        // Keeps only the message text, in the order it was logged.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }
}
