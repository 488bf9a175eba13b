// Stand-in for Play Games' PlayGames entry point (obfuscated as Q0.i_2): gives the achievements,
// games sign-in and snapshots clients, all kept on the device.
package Q0;

import android.app.Activity;

public final class i_2 {
    private i_2() {
    }

    // Achievements client.
    public static a_2 a(Activity activity) {
        return new a_2(activity);
    }

    // Games sign-in client.
    public static k_2 b(Activity activity) {
        return new k_2(activity);
    }

    // Snapshots client.
    public static o_2 c(Activity activity) {
        return new o_2(activity);
    }
}
