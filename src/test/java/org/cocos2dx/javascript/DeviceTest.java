/*
 * Covers the device and sharing requests over the script bridge: device info, install parameters
 * taken from a launch URI, Instagram sharing of local and downloaded images, photo permission
 * answers, saving to the gallery and ImageHelper's file handling. Robolectric shadows play the
 * package manager, content resolver and permission results, and a local HTTP server supplies the
 * downloaded image.
 */
package org.cocos2dx.javascript;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

public class DeviceTest extends AppTestBase {

    @Test
    public void deviceInfo() throws Exception {
        start();
        // Both android_id and imei are expected to report this value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d");
        JSONObject info = request("GET_DEVICE_INFO", "{}");
        // adid may still be empty on the first answers, so the request repeats up to 200 times, 25
        // ms apart, about 5 s in all.
        for (int i = 0; i < 200 && info.getString("adid").isEmpty(); i++) {
            Thread.sleep(25);
            info = request("GET_DEVICE_INFO", "{}");
        }
        for (String key : new String[] {"adid", "imei", "android_id", "appsflyer_id", "device_token",
                "mac_address", "device_model", "device_name", "os_version", "network_type"}) {
            assertTrue(key, info.containsKey(key));
        }
        assertFalse(info.getString("adid").isEmpty());
        assertEquals("a1d", info.get("android_id"));
        assertEquals("a1d", info.get("imei"));
        // Must equal what the AppsFlyer library itself reports for this activity.
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(activity), info.get("appsflyer_id"));
    }

    @Test
    public void installParams() {
        // A VIEW intent with the query a=1&b=x must become install parameters {"a":"1","b":"x"},
        // values kept as text.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?a=1&b=x")));
        JSONObject ab = JSON.parseObject("{\"a\":\"1\",\"b\":\"x\"}");
        assertEquals(ab, JSON.parseObject(OpenInstallHelper.getAwakeParams()));
        assertEquals(ab, request("GET_INSTALL_PARAMS", "{}"));
        JsbHelper.request("REPORT_REGISTER", "{}");
        // REPORT_REGISTER must leave "register" as the first InstallAttribution log entry.
        assertEquals("register", ShadowLog.getLogsForTag("InstallAttribution").get(0).msg);
    }

    @Test
    public void installParamsWithoutData() {
        start();
        // A plain MAIN launch carries no data, so the request answers an error.
        assertEquals(JSON.parseObject("{\"error\":\"no params\"}"), request("GET_INSTALL_PARAMS", "{}"));
    }

    @Test
    public void insShare() throws Exception {
        start();
        File png = png("a.png");
        String local = "{\"title\":\"t\",\"url\":\"u\",\"imgUrl\":\"" + png + "\"}";
        // Before the package is installed, sharing answers "fail" with code -1.
        assertEquals(JSON.parseObject("{\"result\":\"fail\",\"code\":-1,\"message\":\"app is not installed\"}"),
                request("INS_SHARE", local));
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(activity.getPackageManager()).installPackage(instagram);

        // A local image is shared as a content URI of the app's provider with the file's absolute
        // path appended.
        JsbHelper.request("INS_SHARE", local);
        Intent sent = shared(png);
        assertEquals("com.instagram.android/com.instagram.share.handleractivity.ShareHandlerActivity",
                sent.getComponent().flattenToString());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The share's result is delivered back to the activity, which then answers "success".
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, null);
        assertEquals("success", answer("INS_SHARE").get("result"));

        // Port 0 lets the system pick a free port; /i.png serves the PNG bytes and /page serves
        // the four bytes "html".
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] bytes = Files.readAllBytes(png.toPath());
        server.createContext("/i.png", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.createContext("/page", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("html".getBytes());
            exchange.close();
        });
        server.start();
        String address = "{\"imgUrl\":\"http://127.0.0.1:" + server.getAddress().getPort();
        try {
            JsbHelper.request("INS_SHARE", address + "/i.png\"}");
            // A downloaded image is stored as temp_ins.png in the app's files folder and shared
            // from there.
            File temp = new File(activity.getFilesDir(), "temp_ins.png");
            shared(temp);
            assertTrue(temp.length() > 0);
            // A page that is no image is shared without one, as a device's decoder gives no bitmap.
            ShadowBitmapFactory.setAllowInvalidImageData(false);
            JsbHelper.request("INS_SHARE", address + "/page\"}");
            idle();
            // The share still starts, just without an image stream.
            assertNull(shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_STREAM));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void photoPermissions() {
        start();
        // Without a grant, the check answers "fail" at once.
        assertEquals("fail", request("SAVE_PHOTO_PERMIT", "{}").get("result"));
        JsbHelper.request("PHOTO_PERMIT", "{}");
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Answers follow the result for the code that was asked: granted gives "success", denied
        // or an empty result gives "fail", and another code gives no answer.
        grant(asked.requestCode, PERMISSION_GRANTED);
        assertEquals("success", answer("PHOTO_PERMIT").get("result"));
        grant(asked.requestCode, PERMISSION_DENIED);
        assertEquals("fail", answer("PHOTO_PERMIT").get("result"));
        activity.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        assertEquals("fail", answer("PHOTO_PERMIT").get("result"));
        grant(asked.requestCode + 1, PERMISSION_GRANTED);
        assertNull(unread("PHOTO_PERMIT"));
        // Granting at application level makes the check answer "success" without any prompt.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        assertEquals("success", request("SAVE_PHOTO_PERMIT", "{}").get("result"));
    }

    @Test
    public void savePhoto() throws Exception {
        start();
        File png = png("p.png");
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream copied = new ByteArrayOutputStream();
        // Captures what is written to the URI the first inserted image gets.
        resolver.registerOutputStream(Uri.parse("content://media/external/images/media/1"), copied);
        assertEquals("success", request("SAVE_PHOTO", "{\"path\":\"" + png + "\"}").get("result"));
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("p.png", insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertArrayEquals(Files.readAllBytes(png.toPath()), copied.toByteArray());
        // A missing file answers "error" and inserts no second row.
        assertEquals("error", request("SAVE_PHOTO", "{\"path\":\"" + png + ".gone\"}").get("result"));
        assertEquals(1, resolver.getInsertStatements().size());
    }

    @Test
    public void imageHelper() {
        start();
        // Set up by the activity's onCreate through ImageHelper.initImageLoader.
        assertTrue(ImageLoader.getInstance().isInited());
        assertFalse(ImageHelper.checkIfImageExists("s.png"));
        assertTrue(ImageHelper.saveToSdCard(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "s.png"));
        assertTrue(ImageHelper.checkIfImageExists("s.png"));
        assertFalse(ImageHelper.checkIfImageExists("t.png"));
        Uri uri = ImageHelper.getImageUri("s.png");
        assertEquals("content", uri.getScheme());
        // Saved images live under wdShareImagesPath and are handed out as content URIs.
        assertTrue(uri.getPath().endsWith("/wdShareImagesPath/s.png"));
    }

    private void grant(int requestCode, int result) {
        activity.onRequestPermissionsResult(requestCode, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {result});
    }

    private Intent shared(File image) {
        idle();
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Expected URI: the provider authority followed by the image's absolute path.
        assertEquals(Uri.parse("content://org.cocos2dx.javascript.provider" + image.getAbsolutePath()),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));
        return sent;
    }

    private File png(String name) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes a real 4x4 PNG so the app's image decoding has valid data.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }
}
