// Stand-in for the install-attribution SDK's install-params adapter (obfuscated i0.a_2): an abstract
// callback that h0.b_2.c(...) answers on the main thread with the install data.
package i0;

public abstract class a_2 {
    public abstract void b(j0.a_2 appData);
}
