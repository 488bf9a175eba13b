// Stand-in for Play Games' AuthenticationResult (obfuscated as Q0.c_2): whether the player is
// signed in.
package Q0;

public class c_2 {
    private final boolean authenticated;

    c_2(boolean authenticated) {
        this.authenticated = authenticated;
    }

    // Whether the player is signed in.
    public boolean a() {
        return authenticated;
    }
}
