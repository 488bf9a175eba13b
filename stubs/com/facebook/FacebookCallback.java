// Stand-in for the Facebook SDK's FacebookCallback (com.facebook): the callback a
// login or share result is answered to.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
