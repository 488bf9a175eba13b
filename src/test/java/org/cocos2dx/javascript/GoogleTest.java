/*
 * Exercises the Google sign-in, Play Games id, cloud save, achievement and device-token requests
 * through JsbHelper. Login results go back to the intent started with request code 888888, and the
 * JSON answer is then checked. The save test reads the snapshot file under files/snapshots that
 * the snapshots client in Q0.o_2 writes, together with its metadata in the .properties file beside
 * it. Each test calls start() first.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class GoogleTest extends AppTestBase {

    @Test
    public void googleLoginAnswersAccountOrErrorCode() {
        start();
        // The id, displayName and photoUrl extras come back as userId, nickName and photoUrl.
        Intent account = new Intent().putExtra("id", "u1").putExtra("displayName", "Ann")
                .putExtra("photoUrl", "https://p.example/a.png");
        JSONObject answer = login(Activity.RESULT_OK, account);
        assertEquals("Ann", answer.get("nickName"));
        assertEquals("https://p.example/a.png", answer.get("photoUrl"));
        assertEquals("u1", answer.get("userId"));

        // On a cancel the code is the string "-4000".
        answer = login(Activity.RESULT_CANCELED, null);
        assertEquals(true, answer.get("error"));
        assertEquals("-4000", answer.get("code"));

        // With a statusCode extra the code is that Integer, 7, not a string, so callers must
        // accept both types.
        answer = login(Activity.RESULT_OK, new Intent().putExtra("statusCode", 7));
        assertEquals(true, answer.get("error"));
        assertEquals(7, answer.get("code"));
    }

    private JSONObject login(int resultCode, Intent data) {
        JsbHelper.request("GOOGLE_LOGIN", "{}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(888888, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return answer("GOOGLE_LOGIN");
    }

    @Test
    public void gmsIdChecksSignInAndGivesCode() {
        start();
        assertEquals(true, request("CHECK_GOOGLE_GMS_ID", "{}").get("result"));
        String id = request("GET_GOOGLE_GMS_ID", "{}").getString("id");
        assertFalse(id.isEmpty());
        assertNotEquals("-1", id);
    }

    @Test
    public void saveRecordWritesSnapshotWithPlayedMinutes() throws Exception {
        start();
        long now = System.currentTimeMillis();
        // Here signupTime is in milliseconds, 150000 ms (150 s) ago, and it is stored as 2 whole
        // minutes, because 2.5 is rounded down.
        save("T1", now - 150000);
        File file = new File(activity.getFilesDir(), "snapshots/hotel_google_cloud_v1");
        assertArrayEquals("{\"lv\":3}".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));
        Properties meta = meta(file);
        assertEquals("Backup at: T1", meta.getProperty("description"));
        assertEquals("2", meta.getProperty("playedTime"));

        // Here signupTime is in seconds, 600 s ago, giving 10 minutes, so both units must be
        // recognised. The save goes into the same file again.
        save("T2", now / 1000 - 600);
        assertEquals("10", meta(file).getProperty("playedTime"));
    }

    private static void save(String time, long signupTime) {
        // The record is itself JSON carried as a string, so its quotes are escaped twice.
        // signupTime is sent as a string.
        JsbHelper.request("SAVE_GAME_RECORD_TO_GOOGLE", "{\"time\":\"" + time
                + "\",\"record\":\"{\\\"lv\\\":3}\",\"signupTime\":\"" + signupTime + "\"}");
        idle();
    }

    private static Properties meta(File file) throws Exception {
        Properties meta = new Properties();
        try (InputStream in = new FileInputStream(file.getPath() + ".properties")) {
            meta.load(in);
        }
        return meta;
    }

    @Test
    public void achievementsUnlockAndLoadBack() {
        start();
        assertEquals(0, request("UNLOCK_GOOGLE_ACH", "{\"id\":\"a1\"}").get("status"));
        // a2 was never unlocked or stored, so it is reported as not yet unlocked.
        GoogleGameHelper.checkAchievementUnlocked("a1");
        GoogleGameHelper.checkAchievementUnlocked("a2");
        idle();
        String logs = ShadowLog.getLogsForTag("Achievement").toString();
        assertTrue(logs, logs.contains("该成就已解锁a1"));
        assertTrue(logs, logs.contains("该成就尚未解锁a2"));

        // The incremental unlock answers under the UNLOCK_GOOGLE_ACH event, not under its own
        // name.
        JsbHelper.request("UNLOCK_GOOGLE_INC_ACH", "{\"id\":\"a3\",\"increment\":5}");
        assertEquals(0, answer("UNLOCK_GOOGLE_ACH").get("status"));
    }

    @Test
    public void deviceTokenIsKeptAndInDeviceInfo() {
        start();
        String token = request("GET_DEVICE_TOKEN", "{}").getString("token");
        assertFalse(token.isEmpty());
        // A second request must give the same token, so the token is kept rather than made anew.
        // GET_DEVICE_INFO reports it as device_token.
        assertEquals(token, request("GET_DEVICE_TOKEN", "{}").getString("token"));
        assertEquals(token, request("GET_DEVICE_INFO", "{}").get("device_token"));
    }
}
