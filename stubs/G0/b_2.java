// Stand-in for Google Play services' ApiException (obfuscated as G0.b_2): a failed call's status,
// its code and message.
package G0;

public class b_2 extends Exception {
    private static final long serialVersionUID = 1L;

    private final int statusCode;
    private final String statusMessage;

    public b_2(int statusCode, String statusMessage) {
        super(statusCode + ": " + statusMessage);
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    // Status code.
    public int b() {
        return statusCode;
    }

    // Status message.
    public String c() {
        return statusMessage;
    }
}
