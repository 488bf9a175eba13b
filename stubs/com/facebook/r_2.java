// Stand-in for the Facebook SDK's FacebookException (com.facebook, obfuscated r_2): the unchecked
// error a login or share callback receives.
package com.facebook;

public class r_2 extends RuntimeException {
    public r_2(String message) {
        super(message);
    }
}
