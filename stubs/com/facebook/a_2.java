// Stand-in for the Facebook SDK's AccessToken (com.facebook, obfuscated a_2): holds the token, user
// id and granted permissions a login screen returned.
package com.facebook;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class a_2 {
    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public a_2(String token, String userId, Set<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new LinkedHashSet<>(permissions));
    }

    public String l() {
        return token;
    }

    public String m() {
        return userId;
    }

    public Set<String> i() {
        return permissions;
    }
}
