// Stand-in for the Facebook SDK's CallbackManager (com.facebook, obfuscated m_2): routes an activity
// result to the handler registered for its request code (login and share each register one).
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class m_2 {
    /** What login and share register to read their screen's result. */
    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<>();

    private m_2() {
    }

    public void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    /** Answers the handler registered for requestCode; false when there is none. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onResult(resultCode, data);
        return true;
    }

    /** CallbackManager.Factory. */
    public static class a_2 {
        public static m_2 a() {
            return new m_2();
        }
    }
}
