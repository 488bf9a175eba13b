// Stand-in for Play Games' Achievement (obfuscated as R0.a_2): one achievement as stored on the
// device. State 0 = unlocked, 1 = revealed; type 0 = standard, 1 = incremental.
package R0;

public class a_2 {
    private final String id;
    private final String name;
    private final int type;
    private final int state;

    public a_2(String id, String name, int type, int state) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    // Id.
    public String O() {
        return id;
    }
}
