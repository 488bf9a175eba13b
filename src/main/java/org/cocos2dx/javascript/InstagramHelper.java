/*
 * Shares an image to Instagram through an explicit ACTION_SEND intent aimed at its share handler
 * activity. share first checks that the app is installed. It then attaches either a local file or
 * an image downloaded by getNetImageStream, both exposed through the app's FileProvider, and
 * starts the activity with request code INTEND_CODE. The activity result is meant to reach
 * onShareResult, which reports INS_SHARE success to the script side. A missing app is reported as
 * a failure at once.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class InstagramHelper {
    private final static String PACKAGE_NAME = "com.instagram.android";
    private final static String INSTAGRAM_FEED_NAME = "com.instagram.share.handleractivity.ShareHandlerActivity";
    public static String TAG = InstagramHelper.class.getSimpleName();
    public final static int INTEND_CODE = 1000001;

    /**
     * Asks PackageManager for the package; NameNotFoundException means it is not installed and
     * leaves the result false.
     */
    private static boolean checkAppInstalled() {
        Boolean appInstalled = false;
        //获取packagemanager
        final PackageManager packageManager = Cocos2dxActivity.getContext().getPackageManager();

        try {
            //获取Instagram的包信息
            final PackageInfo packageInfo = packageManager.getPackageInfo(PACKAGE_NAME, 0);
            if (packageInfo != null) {
                appInstalled = true;
            }
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appInstalled;
    }

    /**
     * 通过图片地址获得图片
     */
    public static Uri getNetImageStream(final String imgUrl) {
        // Blocks the calling thread for the download, with 3000 ms connect and read timeouts.
        // Returns null for a non-200 status, an I/O error or a body that does not decode.
        Uri result = null;
        HttpURLConnection conn = null;
        try {
            final URL url = new URL(imgUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(3000);
            conn.setConnectTimeout(3000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");//使用GET方法获取
            conn.connect();

            Log.d(TAG, "url is " + imgUrl);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) { //接收返回码
                final Bitmap bm;
                try (InputStream in = conn.getInputStream()) {
                    bm = BitmapFactory.decodeStream(in);
                }
                Log.d(TAG, "bm is " + bm);
                // A body that is no image decodes to null and is shared without an image.
                if (bm == null) {
                    return null;
                }

                // Always uses the same file name, so each download overwrites the previous shared
                // image.
                final File imgFile = new File(AppActivity.app.getFilesDir(), "temp_ins.png");

                final BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imgFile));

                //保存图片的过程
                bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();

                // Uses the same ".provider" authority as ImageHelper; the files directory must be
                // among that provider's paths.
                result = FileProvider.getUriForFile(AppActivity.app, AppActivity.app.getApplicationContext().getPackageName() + ".provider", imgFile);
            }
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    //分享回调
    public static void onShareResult(final int requestCode) {
        // Only the request code is checked. Whether the user actually posted is not known here, so
        // any return from the share activity counts as success.
        if (requestCode == INTEND_CODE) {
            final Map result = new HashMap();
            result.put("result", "success");
            JsbHelper.callbackToTs("INS_SHARE", result);
        }
        Log.d(TAG, "INS_SHARE: " + requestCode);
    }

    //args = { title:标题，url：网页链接地址，imgUrl：缩略图（可为网络图片或存储空间中图片） }
    public static void share(final Map args) {
        if (!checkAppInstalled()) {
            final Map ret = new HashMap();
            ret.put("result", "fail");
            // The failure is reported with code -1, and the method returns before any intent is
            // built.
            ret.put("code", -1);
            ret.put("message", "app is not installed");
            JsbHelper.callbackToTs("INS_SHARE", ret);
            return;
        }

        final String title = String.valueOf(args.get("title"));
        final String url = String.valueOf(args.get("url"));
        String imgUrl = String.valueOf(args.get("imgUrl"));

        //创建图片文件对象
        File targetFile = null;

        final Intent intent = new Intent(Intent.ACTION_SEND);
        // Anything not starting with "http", which also covers "https", is taken as a local file
        // path; a missing imgUrl becomes the text "null" and is treated the same way.
        if (!imgUrl.startsWith("http")) {
            targetFile = new File(imgUrl);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(AppActivity.app, AppActivity.app.getApplicationContext().getPackageName() + ".provider", targetFile));
        } else {
            final Uri uri = getNetImageStream(imgUrl);
            // If the download fails, the intent is still sent, with no image attached.
            if (uri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
        }
        intent.setType("image/*");
        intent.setPackage(PACKAGE_NAME);
        // setClassName makes the intent explicit, so no chooser appears and only the named
        // Instagram activity receives it.
        intent.setClassName(PACKAGE_NAME, INSTAGRAM_FEED_NAME);
        safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(AppActivity.app, intent, INTEND_CODE);
    }

    /**
     * Passes the intent to BrandSafetyUtils.detectAdClick and then starts it for a result; a null
     * intent returns without starting anything.
     */
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivityForResult(intent, requestCode);
    }
}
