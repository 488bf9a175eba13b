// Stand-in for the install-attribution SDK's wake-up adapter (obfuscated i0.c_2): an abstract callback
// that h0.b_2.f(...) answers on the main thread with the waking Intent's query parameters.
package i0;

public abstract class c_2 {
    public abstract void b(j0.a_2 appData);
}
