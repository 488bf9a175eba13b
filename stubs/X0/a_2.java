// Stand-in for Play Games' Snapshot (obfuscated as X0.a_2): an opened saved game backed by a file
// in the app's storage; commit writes the contents to the file and the metadata beside it
// (<file>.properties: description, playedTime, lastModified).
package X0;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

public class a_2 {
    private final File file;
    private final b_2 contents;
    private boolean committed;

    public a_2(File file) throws IOException {
        this.file = file;
        contents = new b_2(Files.readAllBytes(file.toPath()));
    }

    // Contents.
    public b_2 I0() {
        return contents;
    }

    // Plumbing for the snapshots client: a snapshot commits once.
    public synchronized void commit(g_2 change) throws IOException {
        if (committed) {
            throw new IllegalStateException("Snapshot already committed");
        }
        Files.write(file.toPath(), contents.bytes());
        File metaFile = new File(file.getPath() + ".properties");
        Properties meta = new Properties();
        if (metaFile.exists()) {
            try (InputStream in = new FileInputStream(metaFile)) {
                meta.load(in);
            }
        }
        if (change.description != null) {
            meta.setProperty("description", change.description);
        }
        if (change.playedTime != null) {
            meta.setProperty("playedTime", Long.toString(change.playedTime));
        }
        meta.setProperty("lastModified", Long.toString(System.currentTimeMillis()));
        try (OutputStream out = new FileOutputStream(metaFile)) {
            meta.store(out, null);
        }
        committed = true;
        contents.close();
    }
}
