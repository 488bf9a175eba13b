// Stand-in for Play Games' SnapshotContents (obfuscated as X0.b_2): the bytes of an opened saved
// game, written to its file on commit.
package X0;

public class b_2 {
    private byte[] bytes;
    private boolean closed;

    b_2(byte[] bytes) {
        this.bytes = bytes;
    }

    // Replaces the contents with data; false once the snapshot is committed.
    public synchronized boolean I(byte[] data) {
        if (closed) {
            return false;
        }
        bytes = data.clone();
        return true;
    }

    synchronized byte[] bytes() {
        return bytes;
    }

    synchronized void close() {
        closed = true;
    }
}
