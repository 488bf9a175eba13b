// Stand-in for Play Games' GamesSignInClient (obfuscated as Q0.k_2): the player is signed in once
// the SDK has started (j_2.a); server auth codes are fresh random values.
package Q0;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Base64;

public class k_2 {
    static final int SIGN_IN_REQUIRED = 4;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;

    k_2(Context context) {
        this.context = context;
    }

    // Whether the player is signed in.
    public Task<c_2> b() {
        return Tasks.forResult(new c_2(j_2.isStarted(context)));
    }

    // A server auth code for serverClientId; fails while the player is not signed in.
    public Task<String> a(String serverClientId, boolean forceRefresh) {
        if (!j_2.isStarted(context)) {
            return Tasks.forException(new ApiException(SIGN_IN_REQUIRED, "Sign in required"));
        }
        if (serverClientId == null || serverClientId.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("No server client id"));
        }
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        return Tasks.forResult("4/" + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes));
    }
}
