// Stand-in for Play Games' AchievementsClient (obfuscated as Q0.a_2): the player's achievements
// kept on the device in SharedPreferences "play_games_achievements" (keys state/<id>, type/<id>,
// steps/<id>).
package Q0;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class a_2 {
    // An incremental achievement unlocks once its stored steps reach this total.
    static final int INCREMENT_TOTAL = 100;

    static final String PREFS = "play_games_achievements";
    static final int STATE_UNLOCKED = 0;
    static final int STATE_REVEALED = 1;
    static final int TYPE_STANDARD = 0;
    static final int TYPE_INCREMENTAL = 1;

    private final SharedPreferences prefs;

    a_2(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // Unlock.
    public Task<Void> c(String id) {
        if (id == null || id.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("No achievement id"));
        }
        synchronized (a_2.class) {
            // The unlock is kept only in this app's SharedPreferences on the device. The Play
            // Games client records it for the signed-in player through Google Play services.
            SharedPreferences.Editor edit = prefs.edit().putInt("state/" + id, STATE_UNLOCKED);
            if (prefs.getInt("type/" + id, TYPE_STANDARD) == TYPE_INCREMENTAL) {
                edit.putInt("steps/" + id, INCREMENT_TOTAL);
            } else {
                edit.putInt("type/" + id, TYPE_STANDARD);
            }
            edit.commit();
        }
        return Tasks.forResult(null);
    }

    // Increment by n steps; the result says whether this call unlocked it.
    public Task<Boolean> a(String id, int n) {
        if (id == null || id.isEmpty() || n <= 0) {
            return Tasks.forException(new IllegalArgumentException("Bad increment: " + id + " by " + n));
        }
        synchronized (a_2.class) {
            if (prefs.getInt("type/" + id, TYPE_INCREMENTAL) != TYPE_INCREMENTAL) {
                return Tasks.forException(new IllegalStateException("Not an incremental achievement: " + id));
            }
            if (prefs.getInt("state/" + id, STATE_REVEALED) == STATE_UNLOCKED) {
                return Tasks.forResult(false);
            }
            int steps = (int) Math.min(INCREMENT_TOTAL, (long) prefs.getInt("steps/" + id, 0) + n);
            boolean unlocked = steps >= INCREMENT_TOTAL;
            prefs.edit()
                    .putInt("type/" + id, TYPE_INCREMENTAL)
                    .putInt("steps/" + id, steps)
                    .putInt("state/" + id, unlocked ? STATE_UNLOCKED : STATE_REVEALED)
                    .commit();
            return Tasks.forResult(unlocked);
        }
    }

    // Load the achievements stored on the device, by id.
    public Task<b_2<R0.b_2>> b(boolean forceReload) {
        // forceReload is ignored in this stub. The Play Games client uses it to choose between
        // cached data and a fresh load from the server.
        List<R0.a_2> list = new ArrayList<>();
        synchronized (a_2.class) {
            TreeSet<String> ids = new TreeSet<>();
            for (String key : prefs.getAll().keySet()) {
                if (key.startsWith("state/")) {
                    ids.add(key.substring("state/".length()));
                }
            }
            for (String id : ids) {
                list.add(new R0.a_2(id, id, prefs.getInt("type/" + id, TYPE_STANDARD),
                        prefs.getInt("state/" + id, STATE_REVEALED)));
            }
        }
        return Tasks.forResult(new b_2<>(new R0.b_2(list)));
    }
}
