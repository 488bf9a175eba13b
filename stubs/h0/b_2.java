// Stand-in for the install-attribution SDK's entry point (obfuscated h0.b_2): a local service that turns
// an Intent's data Uri query parameters into JSON, records the first Intent's as the install params
// (once per install, kept in SharedPreferences) and logs registrations.
package h0;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class b_2 {
    static final String TAG = "InstallAttribution";
    static final String PREFS = "install_attribution";
    static final String KEY_RECORDED = "install_recorded";
    static final String KEY_INSTALL_DATA = "install_data";

    private static Context appContext;

    public static void g(Context context) {
        appContext = context.getApplicationContext();
    }

    // Wake-up: answers with the Intent's query parameters; an Intent without data gets no call.
    public static void f(Intent intent, final i0.c_2 adapter) {
        Uri uri = intent == null ? null : intent.getData();
        recordInstallData(uri);
        if (uri == null) {
            return;
        }
        final String json = queryToJson(uri);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.b(new j0.a_2(json));
            }
        });
    }

    // Install params: the recorded ones, "" when none were recorded or the first Intent had none.
    public static void c(final i0.a_2 adapter) {
        String data = "";
        if (appContext != null) {
            data = prefs().getString(KEY_INSTALL_DATA, "");
        }
        final String json = data;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.b(new j0.a_2(json));
            }
        });
    }

    public static void j() {
        Log.d(TAG, "register");
    }

    private static synchronized void recordInstallData(Uri uri) {
        if (appContext == null) {
            return;
        }
        SharedPreferences prefs = prefs();
        if (prefs.getBoolean(KEY_RECORDED, false)) {
            return;
        }
        String data = "";
        if (uri != null && uri.getQuery() != null && !uri.getQuery().isEmpty()) {
            data = queryToJson(uri);
        }
        prefs.edit().putBoolean(KEY_RECORDED, true).putString(KEY_INSTALL_DATA, data).commit();
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // {"name":"value",...}, first value of each name, decoded; "{}" when the Uri has no query.
    private static String queryToJson(Uri uri) {
        JSONObject json = new JSONObject();
        if (uri.isOpaque()) {
            return json.toString();
        }
        try {
            for (String name : uri.getQueryParameterNames()) {
                if (name.isEmpty()) {
                    continue;
                }
                String value = uri.getQueryParameter(name);
                json.put(name, value == null ? "" : value);
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad query parameter", e);
        }
        return json.toString();
    }
}
