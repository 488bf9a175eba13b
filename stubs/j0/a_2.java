// Stand-in for the install-attribution SDK's data object (obfuscated j0.a_2): holds the params handed
// to an adapter, b() giving them as a JSON object string ("" when there are none).
package j0;

public class a_2 {
    private final String data;

    public a_2(String data) {
        this.data = data;
    }

    public String b() {
        return data;
    }
}
