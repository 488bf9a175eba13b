// Stand-in for the Facebook SDK's FacebookCallback (com.facebook, obfuscated o_2): the callback a
// login or share result is answered to.
package com.facebook;

public interface o_2<T> {
    void onSuccess(T result);

    void onCancel();

    void a(r_2 error);
}
