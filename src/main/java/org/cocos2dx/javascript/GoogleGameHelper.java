/*
 * Relays script-layer requests for cloud saves, achievements and sign-in checks, and reports
 * results back. The public entry points read string arguments from the incoming Map. Private
 * helpers then start tasks obtained from i_2 with AppActivity.app, and their listeners call
 * JsbHelper.callbackToTs under CHECK_GOOGLE_GMS_ID, GET_GOOGLE_GMS_ID or UNLOCK_GOOGLE_ACH. Saving
 * and checkAchievementUnlocked only log their outcome and send nothing back.
 */
package org.cocos2dx.javascript;

import Q0.c_2;
import Q0.i_2;
import Q0.j_2;
import Q0.o_2;

import X0.a_2;
import X0.g_2;

import com.google.android.gms.common.api.ApiException;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class GoogleGameHelper {
    private static a_2 snapshot;
    private static o_2 snapshotsClient;
    private static String TAG = "GMS";

    public static void CheckGoogleGMSID() {
        vertifyGoogleGMS();
    }

    public static void GetGoogleGMSID() {
        getGoogleGMSInfo();
    }

    public static void Init() {
        j_2.a(AppActivity.app);
    }

    /**
     * Missing keys become the text "null". The record is sent as its UTF-8 bytes, and an
     * unparsable signupTime such as "null" gives 0 played minutes.
     */
    public static void SaveRecordToGoogle(Map arg) {
        String time = String.valueOf(arg.get("time"));
        String record = String.valueOf(arg.get("record"));
        String signupTime = String.valueOf(arg.get("signupTime"));
        Log.d(TAG, "time: " + time);
        Log.d(TAG, "record: " + record);
        Log.d(TAG, "signupTime: " + signupTime);
        byte[] bData = record.getBytes(StandardCharsets.UTF_8);
        long playedTime = getMinutesSinceSignup(signupTime);
        saveGameToGoogleCloud(bData, time, playedTime);
    }

    public static void UnlockAchievement(Map arg) {
        String id = String.valueOf(arg.get("id"));
        Log.d(TAG, "id: " + id);
        // Only the empty string is rejected; a missing id arrives as "null" and is passed on.
        if (id.isEmpty()) {
            Log.e(TAG, "成就ID是空的");
            return;
        }
        unlockAchievement(id);
    }

    public static void UnlockIncrementAchievement(Map arg) {
        String id = String.valueOf(arg.get("id"));
        // A missing or non-numeric increment throws NumberFormatException here, before any request
        // or callback. Unlike UnlockAchievement, the id is not checked for emptiness.
        Integer increment = Integer.parseInt(String.valueOf(arg.get("increment")));
        Log.d(TAG, "id: " + id);
        Log.d(TAG, "increment: " + increment);
        incrementAchievement(id, increment);
    }

    /**
     * The result is only logged and is never returned or sent to the script layer. When the loaded
     * list is null, the success listener logs nothing.
     */
    public static void checkAchievementUnlocked(String achievementId) {
        i_2.a(AppActivity.app).b(true).addOnSuccessListener(task -> {
            R0.b_2 achievements = task.a();
            if (achievements != null) {
                boolean isUnlocked = false;

// 遍历成就列表，按 Id 找到目标成就后记录其是否已解锁并终止循环
                for (R0.a_2 achievement : achievements) {
                    Log.d("Achievement", "Name: " + achievement.getName());
                    Log.d("Achievement", "State: " + achievement.getState());
                    Log.d("Achievement", "Type: " + achievement.getType());
                    if (achievement.O().equals(achievementId)) {
                        Log.d("Achievement", "成就状态" + achievement.getState());
                        // 状态 0 表示已解锁
                        if (achievement.getState() == 0) {
                            isUnlocked = true;
                        }
                        break;
                    }
                }

// 释放资源
                achievements.release();

                if (isUnlocked) {
                    Log.d("Achievement", "该成就已解锁" + achievementId);
                } else {
                    Log.d("Achievement", "该成就尚未解锁" + achievementId);
                }
            }
        }).addOnFailureListener(e -> Log.e("Achievement", "无法加载成就列表: " + e.getMessage()));
    }

    /**
     * Returns whole minutes: a 150,000 ms difference gives 2.
     */
    private static long getMinutesSinceSignup(String signupTime) {
        // Accepts seconds or milliseconds since the epoch, told apart by length. A 10-digit value
        // such as "1000000000" is taken as seconds and becomes 1,000,000,000,000 ms; any other
        // length is taken as milliseconds. Empty, unparsable or future times give 0.
        if (signupTime == null || signupTime.isEmpty()) {
            return 0;
        }
        try {
            long signupTimestamp = Long.parseLong(signupTime);
            if (signupTime.length() == 10) {
                signupTimestamp *= 1000;
            }
            long currentTimeMillis = System.currentTimeMillis();
            long differenceMillis = currentTimeMillis - signupTimestamp;
            if (differenceMillis < 0) {
                return 0;
            }
            return differenceMillis / 60000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static void getGoogleGMSInfo() {
        String WEB_CLIENT_ID = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";

        // 明确指定返回类型为String
        com.google.android.gms.tasks.Task<String> task =
                i_2.b(AppActivity.app).a(WEB_CLIENT_ID, false);

        task.addOnCompleteListener(t -> {
            // Success sends the task's string as id. Failure sends "-1", so the script must treat
            // "-1" as an error marker.
            if (t.isSuccessful()) {
                String authCode = t.getResult();
                Map<String, Object> result = new HashMap<>();
                result.put("id", authCode);
                JsbHelper.callbackToTs("GET_GOOGLE_GMS_ID", result);
                Log.e("GoogleAuth", "获取 AuthCode success");
            } else {
                Log.e("GoogleAuth", "获取 AuthCode 失败: " + t.getException());
                Map<String, Object> result = new HashMap<>();
                result.put("id", "-1");
                JsbHelper.callbackToTs("GET_GOOGLE_GMS_ID", result);
            }
        });
    }

    private static void incrementAchievement(String id, Integer increment) {
        // Sends status 0 whether or not this increment unlocked the achievement, and -1 on
        // failure. Both go under the same UNLOCK_GOOGLE_ACH event as unlockAchievement, so a reply
        // does not say which call produced it.
        i_2.a(AppActivity.app).a(id, increment).addOnSuccessListener(isUnlocked -> {
            if (isUnlocked) {
                Log.d("Achievement", "这次操作触发了成就解锁！");
            } else {
                Log.d("Achievement", "进度已累加。");
            }
            Map<String, Object> result = new HashMap<>();
            result.put("status", 0);
            JsbHelper.callbackToTs("UNLOCK_GOOGLE_ACH", result);
        }).addOnFailureListener(e -> {
            Log.e("Achievement", "由于网络或配置原因，进度更新失败: " + e.getMessage());

            Map<String, Object> result = new HashMap<>();
            result.put("status", -1);
            JsbHelper.callbackToTs("UNLOCK_GOOGLE_ACH", result);
        });
    }

    private static void saveGameToGoogleCloud(byte[] data, String timeStr, long playedTimeMin) {
        o_2 snapshotsClient = i_2.c(AppActivity.app);
        final String fileName = "hotel_google_cloud_v1";
        // Every save uses the same fixed file name; if the open step fails, only a log line is
        // written.
        snapshotsClient.b(fileName, true, 3).addOnSuccessListener(openSnapshotResult -> {
            // 获取返回的存档数据
            a_2 snapshot = openSnapshotResult.a();

            // A null result or a null I0() ends the save silently, with no log or callback.
            if (snapshot == null || snapshot.I0() == null) return;

            // 将游戏数据写入存档
            snapshot.I0().I(data);

            // 设置存档的元数据（如描述等）
            g_2 metadataChange = new g_2.a_2()
                    .b("Backup at: " + timeStr)
                    .c(playedTimeMin)
                    .a();

            // 提交存档到Google Play Games
            snapshotsClient.a(snapshot, metadataChange)
                    .addOnSuccessListener(commitResult -> {
                        Log.d("GoogleSave", "云端备份提交成功");
                    })
                    .addOnFailureListener(e -> {
                        Log.e("GoogleSave", "提交失败: " + e);
                    });
        }).addOnFailureListener(e -> {
            Log.e("GoogleSave", "无法打开云存档文件: " + e.getMessage());
        });
    }

    private static void unlockAchievement(String id) {
        i_2.a(AppActivity.app).c(id).addOnSuccessListener(result -> {
            Log.d("Achievement", "成就解锁请求成功！");

            Map<String, Object> jsObj = new HashMap<>();
            jsObj.put("status", 0);
            JsbHelper.callbackToTs("UNLOCK_GOOGLE_ACH", jsObj);
        }).addOnFailureListener(e -> {
            Log.e("Achievement", "成就解锁失败: " + e.getMessage());

            Map<String, Object> jsObj = new HashMap<>();
            jsObj.put("status", -1);
            JsbHelper.callbackToTs("UNLOCK_GOOGLE_ACH", jsObj);
        });
    }

    private static void vertifyGoogleGMS() {
        com.google.android.gms.tasks.Task<c_2> task =
                i_2.b(AppActivity.app).b();
        task.addOnCompleteListener(t -> {
            if (t.isSuccessful()) {
                // 获取登录状态
                c_2 authResult = t.getResult();
                boolean isAuthenticated = authResult.a(); // 判断是否已登录

                Log.d("GoogleAuth", "验证成功，登录状态: " + isAuthenticated);

                Map<String, Object> result = new HashMap<>();
                result.put("result", isAuthenticated);
                JsbHelper.callbackToTs("CHECK_GOOGLE_GMS_ID", result);
            } else {
                // 获取异常信息
                Exception exception = t.getException();
                if (exception instanceof ApiException) {
                    ApiException apiException = (ApiException) exception;
                    int statusCode = apiException.getStatusCode();
                    Log.e("GoogleAuth", "验证失败，错误码: " + statusCode);
                }

                Map<String, Object> result = new HashMap<>();
                // A failed check and a signed-out user both send result false; only the log
                // records the status code.
                result.put("result", false);
                JsbHelper.callbackToTs("CHECK_GOOGLE_GMS_ID", result);
            }
        });
    }
}
