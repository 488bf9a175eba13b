package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start outside a device: Robolectric is its Android host. AppActivity is created,
 * started and resumed, then each line of the named file ("EVENT_NAME {json}") goes to
 * JsbHelper.request as the game's script would send it, the main looper idled after each. The
 * engine stand-in prints every string the script is asked to evaluate.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidHost {
    private static final String REQUESTS = "host.requests";

    public static void main(String[] args) {
        System.setProperty(REQUESTS, args[0]);
        Result result = new JUnitCore().run(AndroidHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty(REQUESTS)), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            int space = line.indexOf(' ');
            String eventName = space < 0 ? line : line.substring(0, space);
            String params = space < 0 ? "{}" : line.substring(space + 1).trim();
            JsbHelper.request(eventName, params);
            idle();
        }
    }

    /** Runs the main looper's tasks, and those that worker threads post shortly after. */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
