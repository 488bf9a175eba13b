package org.cocos2dx.javascript;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts AppActivity as the app does and reads the answers the engine stand-in prints
 * (jsbHelper.emit("EVENT",{...})), in the order they came.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final Pattern EMIT = Pattern.compile("jsbHelper\\.emit\\(\"([^\"]*)\",(.*)\\)");
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;
    private final Set<Integer> read = new HashSet<>();
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void capturePrinted() {
        stdout = System.out;
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    /** Ends the activity as Android would, so that nothing it started runs on into the next test. */
    @After
    public void finish() {
        System.setOut(stdout);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected AppActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    protected AppActivity start(Intent intent) {
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a request as the script does and waits for the first answer named eventName. */
    protected JSONObject request(String eventName, String params, String answerName) {
        JsbHelper.request(eventName, params);
        return answer(answerName);
    }

    protected JSONObject request(String eventName, String params) {
        return request(eventName, params, eventName);
    }

    /** The first answer named eventName not read yet; fails after 10 s without one. */
    protected JSONObject answer(String eventName) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            JSONObject found = unread(eventName);
            if (found != null) {
                return found;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("no answer " + eventName + " in:\n" + printed.toString(StandardCharsets.UTF_8));
        return null;
    }

    /** Idles the main looper, then takes the first unread answer named eventName, or null. */
    protected JSONObject unread(String eventName) {
        idle();
        String[] lines = printed.toString(StandardCharsets.UTF_8).split("\n");
        for (int i = 0; i < lines.length; i++) {
            Matcher m = EMIT.matcher(lines[i].trim());
            if (!read.contains(i) && m.matches() && m.group(1).equals(eventName)) {
                read.add(i);
                return JSON.parseObject(m.group(2));
            }
        }
        return null;
    }
}
