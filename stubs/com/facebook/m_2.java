// Stand-in for the Facebook SDK's CallbackManager (com.facebook, obfuscated m_2): answers the callback
// registered for a screen's request code (login and share each register one) from that screen's result.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class m_2 {
    /** Result extra that carries an error message. */
    public static final String EXTRA_ERROR = "error";

    /** Reads what a successful screen gave back (data may be null). */
    public interface ResultReader<T> {
        T read(Intent data);
    }

    private final Map<Integer, Registration<?>> registrations = new HashMap<>();

    private m_2() {
    }

    public <T> void register(int requestCode, o_2<T> callback, ResultReader<T> reader) {
        registrations.put(requestCode, new Registration<>(callback, reader));
    }

    /**
     * An error in the result gives a(error), RESULT_OK onSuccess, RESULT_CANCELED onCancel. False
     * when no callback is registered for requestCode.
     */
    public boolean a(int requestCode, int resultCode, Intent data) {
        Registration<?> registration = registrations.get(requestCode);
        if (registration == null) {
            return false;
        }
        registration.answer(resultCode, data);
        return true;
    }

    private static final class Registration<T> {
        final o_2<T> callback;
        final ResultReader<T> reader;

        Registration(o_2<T> callback, ResultReader<T> reader) {
            this.callback = callback;
            this.reader = reader;
        }

        void answer(int resultCode, Intent data) {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            if (error != null) {
                callback.a(new r_2(error));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(reader.read(data));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.a(new r_2("unexpected result code " + resultCode));
            }
        }
    }

    /** CallbackManager.Factory. */
    public static class a_2 {
        public static m_2 a() {
            return new m_2();
        }
    }
}
