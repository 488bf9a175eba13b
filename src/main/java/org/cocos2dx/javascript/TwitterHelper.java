/*
 * Signs in with Twitter through the SDK, reads the account profile and shares text and images,
 * reporting each outcome to the script side through JsbHelper.callbackToTs under "TWITTER_LOGIN"
 * or "TWITTER_SHARE". init hands the SDK configuration to m_2.j. login creates mTwitterAuthClient,
 * and the activity's result handling must pass results to handleLoginResult so that client
 * receives them. When the sign-in succeeds, getUserInfo sends the reply. shareToTwitter turns the
 * image path into a Uri, and share then starts either the installed composer or a web intent, both
 * with TWITTER_SHARE_CODE, which handleShareResult answers.
 */
package org.cocos2dx.javascript;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.twitter.sdk.android.core.c_2;
import com.twitter.sdk.android.core.d_2;
import com.twitter.sdk.android.core.j_2;
import com.twitter.sdk.android.core.m_2;
import com.twitter.sdk.android.core.s_2;
import com.twitter.sdk.android.core.services.AccountService;
import com.twitter.sdk.android.core.u_2;
import com.twitter.sdk.android.core.v_2;
import com.twitter.sdk.android.core.x_2;

import i5.e_2;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import k5.f_2;

import m5.p_2;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TwitterHelper {


    /**
     * Stays null until the first login call and is replaced on each later call, so only the latest
     * client gets results.
     */
    public static e_2 mTwitterAuthClient;

    /**
     * Both share intents carry this request code, and handleShareResult reacts only to results
     * with it.
     */
    public static int TWITTER_SHARE_CODE = 8888888;

    /**
     * Each path below, the exception override and both branches of the other one, ends in exactly
     * one TWITTER_LOGIN callback.
     */
    public static void getUserInfo() {
        AccountService accountService = u_2.j().d().d();
        boolean includeEmail = false;
        boolean includeEntities = true;
        boolean skipStatus = false;
        // The flags are passed by position as skipStatus, includeEntities, includeEmail, so
        // swapping the locals silently changes the request.
        accountService.verifyCredentials(skipStatus, includeEntities, includeEmail).a(new c_2<p_2>() {
            @Override
            public void c(v_2 exception) {
                Map map = new HashMap();
                map.put("result", "fail");
                map.put("errorCode", -1);
                // Concatenating with "" turns the exception into its toString text, and a null
                // into "null".
                map.put("message", "" + exception);
                JsbHelper.callbackToTs("TWITTER_LOGIN", map);
            }

            @Override
            public void d(j_2<p_2> result) {
                // A reply can arrive without an exception and still fail this check, and then
                // result.b.g() becomes the message.
                if (result.b.f()) {
                    p_2 user = result.a;

                    Map map = new HashMap();

                    // 推特用户ID
                    map.put("userId", user.o);
                    // 头像地址
                    map.put("photoUrl", user.z);
                    //名字
                    map.put("nickName", user.t);
                    map.put("result", "success");

                    JsbHelper.callbackToTs("TWITTER_LOGIN", map);
                } else {
                    Map map = new HashMap();
                    map.put("result", "fail");
                    map.put("errorCode", -1);
                    map.put("message", "" + result.b.g());
                    JsbHelper.callbackToTs("TWITTER_LOGIN", map);
                }
            }
        });
    }

    /**
     * Before any login the field is null and the result is dropped.
     */
    public static void handleLoginResult(int requestCode, int resultCode, Intent data) {
        if (null != mTwitterAuthClient) {
            mTwitterAuthClient.f(requestCode, resultCode, data);
        }

    }   
   
    /**
     * This reports true for any result with TWITTER_SHARE_CODE, whatever resultCode is, so a
     * cancelled compose also counts as shared.
     */
    public static void handleShareResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TWITTER_SHARE_CODE) {
            Map map = new HashMap();
            map.put("result", true);
            JsbHelper.callbackToTs("TWITTER_SHARE", map);
        }

    }

    /**
     * Logging is set to Debug level, and AppActivity.app serves as the context for the builder.
     */
    static void init() {
        //初始化推特
        com.twitter.sdk.android.core.p_2 authConfig = new com.twitter.sdk.android.core.p_2(
                "YOUR_TWITTER_CONSUMER_KEY",
                "YOUR_TWITTER_CONSUMER_SECRET");

        int logLevelConst = Log.DEBUG;

        s_2 config = new s_2.b_2(AppActivity.app)
                .c(new d_2(logLevelConst))
                .d(authConfig)
                .b(true)
                .a();
        m_2.j(config);
    }

    public static void login() {


        mTwitterAuthClient = new e_2();

        mTwitterAuthClient.a(AppActivity.app, new c_2<x_2>() {
            @Override
            public void d(j_2<x_2> result) {
                // The result itself is not read here; getUserInfo fetches the profile and sends
                // the reply.
                getUserInfo();

            }

            @Override
            public void c(v_2 exception) {
                Map map = new HashMap();
                map.put("result", "fail");
                map.put("errorCode", -1);
                map.put("message", "" + exception);
                JsbHelper.callbackToTs("TWITTER_LOGIN", map);

                exception.printStackTrace();
            }
        });

    }


    private static void share(Uri imageUri, String title, String link) {
        // 调用系统兼容的方式 调用Twitter推文
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A wildcard type lets both text-only and image shares match the same receivers.
        intent.setType("*/*");
        String tweetText = title;
        // Title and link are joined with no separator, so "Hi" and "abc" become "Hiabc".
        intent.putExtra(Intent.EXTRA_TEXT, tweetText + link);
        if (null != imageUri)
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // This lists only activities that can take this exact intent; the loop picks Twitter's
        // composer by class name and stops at the first match.
        List<ResolveInfo> infos = Cocos2dxActivity.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean flag = false;
        for (ResolveInfo info : infos) {
            // 是否有Twitter的客户端
            if ("com.twitter.composer.ComposerActivity".equals(info.activityInfo.name)) {
                flag = true;
                ComponentName componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                intent.addCategory(intent.CATEGORY_LAUNCHER);
                // setFlags replaces any flags already on the intent.
                // No new task: it would hand back a cancelled result at once, before the user posts.
                intent.setFlags(intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setComponent(componentName);
                AppActivity.app.startActivityForResult(intent, TWITTER_SHARE_CODE);
                break;
            }
        }
        // 没有Twitter客户端时通过网页分享
        if (!flag) {
            // This is the fallback when no composer was found: both parts go through f_2.e before
            // they enter the query string, and any image is left out on this path.
            String shareUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s",
                    f_2.e(tweetText), f_2.e(link));
            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
            AppActivity.app.startActivityForResult(intent2, TWITTER_SHARE_CODE);
        }
    }

    /**
     * Missing keys become the string "null" through String.valueOf, except imgUrl: a missing one
     * becomes "" and shares text only.
     */
    public static void shareToTwitter(Map params) {
        try {
            String title = String.valueOf(params.get("title"));
            String imgUrl = Objects.toString(params.get("imgUrl"), ""); // 图片地址
            String link = String.valueOf(params.get("url"));
         
            // 本地图片才需要生成Uri
            if (!imgUrl.equals("") && !imgUrl.contains("http")) {
                File image = new File(imgUrl); 
                // From API 24 a file Uri can't be handed to another app, so a content Uri is built
                // through the app package name plus ".provider"; older versions use the plain file
                // Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.f(AppActivity.app,
                            AppActivity.app.getApplicationContext().getPackageName() + ".provider", image);


                    share(contentUri, title, link);

                } else {
                    Uri uri = Uri.fromFile(image);
                    share(uri, title, link);
                }
            } else {
                share(null, title, link);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Map map = new HashMap();
            if (Build.VERSION.SDK_INT == 33) {
                map.put("result", true);
            } else {
                map.put("result", false);

            }
            JsbHelper.callbackToTs("TWITTER_SHARE", map);
        }

    }
}
