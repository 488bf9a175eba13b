// Stand-in for Play Games' SnapshotsClient (obfuscated as Q0.o_2): saved games are files in the
// app's storage, files/snapshots/<name>, with their metadata beside them in <name>.properties.
package Q0;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

public class o_2 {
    static final String DIR = "snapshots";
    static final int SNAPSHOT_NOT_FOUND = 26570;
    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_~-][A-Za-z0-9._~-]{0,99}");

    private final File dir;

    o_2(Context context) {
        dir = new File(context.getFilesDir(), DIR);
    }

    // Open a snapshot, creating it if asked. One device has no conflicts, so the policy is unused.
    public Task<b_2<X0.a_2>> b(String name, boolean createIfNotFound, int conflictPolicy) {
        if (name == null || !NAME.matcher(name).matches()) {
            return Tasks.forException(new IllegalArgumentException("Bad snapshot name: " + name));
        }
        File file = new File(dir, name);
        try {
            synchronized (o_2.class) {
                if (!file.exists()) {
                    if (!createIfNotFound) {
                        return Tasks.forException(new ApiException(SNAPSHOT_NOT_FOUND, "Snapshot not found: " + name));
                    }
                    dir.mkdirs();
                    file.createNewFile();
                }
                return Tasks.forResult(new b_2<>(new X0.a_2(file)));
            }
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    // Commit the snapshot's contents and the metadata change.
    public Task<Void> a(X0.a_2 snapshot, X0.g_2 change) {
        try {
            synchronized (o_2.class) {
                snapshot.commit(change);
            }
            return Tasks.forResult(null);
        } catch (IOException | IllegalStateException e) {
            return Tasks.forException(e);
        }
    }
}
