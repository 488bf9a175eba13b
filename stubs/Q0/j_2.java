// Stand-in for Play Games' PlayGamesSdk (obfuscated as Q0.j_2): starting the SDK signs the player
// in for this app (until the app process, i.e. its Application, goes away).
package Q0;

import android.content.Context;

public final class j_2 {
    private static volatile Context startedApp;

    private j_2() {
    }

    // Start the SDK.
    public static void a(Context context) {
        startedApp = app(context);
    }

    static boolean isStarted(Context context) {
        Context started = startedApp;
        return started != null && started == app(context);
    }

    private static Context app(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
