/*
 * Runs sign-in for the script layer. login launches the sign-in intent with request code
 * RC_SIGN_IN. handleResult, which has to be given the activity result, turns the returned account
 * or error into a GOOGLE_LOGIN callback. Success sends nickName, photoUrl and userId; failure
 * sends error true together with a code and a message.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class GoogleHelper {
    private static final int RC_SIGN_IN = 888888;

    /**
     * Any other request code is ignored, so this can be called for every activity result.
     */
    public static void handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            try {
                //登录成功去拿到用户信息
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // A failed sign-in is thrown here as ApiException and handled in the catch below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String nickName = account.getDisplayName(); //名字
                // Concatenation yields the text "null" if getPhotoUrl() returns null.
                String photoUrl = "" + account.getPhotoUrl(); //头像
                String userId = account.getId(); //Id

                Map<String, Object> res = new HashMap<>();
                res.put("nickName", nickName);
                res.put("photoUrl", photoUrl);
                res.put("userId", userId);
                JsbHelper.callbackToTs("GOOGLE_LOGIN", res);
            } catch (ApiException e) {
                Map<String, Object> res = new HashMap<>();
                res.put("error", true);

                Log.e("GoogleAuth", "Status Message: " + e.getStatusMessage());
                Log.e("GoogleAuth", "Status Code: " + e.getStatusCode());
                // Status 12501 is reported as the string "-4000", the same code FacebookHelper
                // sends on cancel. Every other status is passed as its integer value, so the
                // script must accept both types.
                if (e.getStatusCode() != 12501) {
                    res.put("code", e.getStatusCode());
                } else {
                    res.put("code", "-4000");
                }
                res.put("message", e.getMessage());

                JsbHelper.callbackToTs("GOOGLE_LOGIN", res);
            }
        }
    }

    public static void login() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

        Intent intent = GoogleSignIn.getClient(AppActivity.app, gso).getSignInIntent();

        // Goes through the wrapper below, which returns without launching anything when the intent
        // is null.
        safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(AppActivity.app, intent, RC_SIGN_IN);
    }

    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent,
            int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        // The intent is passed to BrandSafetyUtils.detectAdClick before the activity is started.
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivityForResult(intent, requestCode);
    }
}
