/*
 * Exercises the general JsbHelper requests and helpers against a Robolectric activity: the
 * activity registered by start(), the empty answer for unknown events, WeChat login, the
 * clipboard, host lookup, the package version and the network type. The network test swaps the
 * active NetworkInfo on the shadow ConnectivityManager and checks the number reported for each
 * case.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class JsbHelperTest extends AppTestBase {

    @Test
    public void startSetsAppAndAnswersUnknownEventEmpty() {
        start();
        assertSame(activity, AppActivity.app);
        // An unknown event answers an empty JSON object, not null.
        assertTrue(request("NO_SUCH_EVENT", "{}").isEmpty());
    }

    @Test
    public void wxAppLoginAnswersError() {
        start();
        JSONObject answer = request("WX_APP_LOGIN", "{}");
        assertEquals("error", answer.get("result"));
        // WeChat login answers error with errcode as the string "000".
        assertEquals("000", answer.get("errcode"));
    }

    @Test
    public void copyToClipboardPutsTextOnClipboard() {
        start();
        assertEquals("success", request("COPY_TO_CLIPBOARD", "{\"data\":\"abc\"}").get("result"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void hostAddressGivesIpOrError() {
        start();
        assertEquals("127.0.0.1", request("GET_HOST_ADDRESS", "{\"hostName\":\"localhost\"}").get("ip"));
        // Names ending in .invalid are reserved so that they never resolve, so the failed lookup
        // is certain, and it answers with an "error" key.
        assertTrue(request("GET_HOST_ADDRESS", "{\"hostName\":\"no-such-host.invalid\"}").containsKey("error"));
    }

    @Test
    public void packageVersionIsManifestVersionName() {
        start();
        // This is the versionName from the test manifest.
        assertEquals("1.0.0", JsbHelper.getPackageVersion());
    }

    @Test
    public void netWorkTypeFollowsActiveNetwork() {
        start();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, true));
        // A connected Wi-Fi network gives 2 and a connected mobile network gives 1. A network that
        // is not connected, or no active network at all, gives 0.
        assertEquals(2, JsbHelper.getNetWorkType());
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, true));
        assertEquals(1, JsbHelper.getNetWorkType());
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, false));
        assertEquals(0, JsbHelper.getNetWorkType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, JsbHelper.getNetWorkType());
    }

    private static NetworkInfo network(int type, boolean connected) {
        // The detailed state and the state both follow the connected flag. The subtype is 0 and
        // the network is marked available.
        return ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}
