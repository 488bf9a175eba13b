// Stand-in for the Facebook SDK's LoginResult (com.facebook.login, obfuscated F_2): the token a
// successful login returned.
package com.facebook.login;

import com.facebook.a_2;

public class F_2 {
    private final a_2 token;

    F_2(a_2 token) {
        this.token = token;
    }

    public a_2 a() {
        return token;
    }
}
