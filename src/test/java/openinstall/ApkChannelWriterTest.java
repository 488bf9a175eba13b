/*
 * Builds small ZIP archives in memory, inserts a serialized SigningBlock between the entries and
 * the central directory, and patches the end record's central directory offset to match. The tests
 * then check that ApkChannelWriter.writeSignedApk stores the channel bytes in that block, replaces
 * them on a second write and leaves the other block and every entry intact. A file without a block
 * or an end record must come out as a byte-for-byte copy, and ByteCodec.readLong is checked on its
 * own.
 */
package openinstall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApkChannelWriterTest {
    /**
     * Id of the single non-channel block each signed test archive carries, used to show that other
     * blocks survive a write.
     */
    private static final int SIGNATURE_ID = 0x7109871a;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void channelIsWrittenIntoSigningBlockAndReplaced() throws Exception {
        byte[] zip = zip();
        // Created with the central directory offset because withSigningBlock places it exactly
        // there.
        SigningBlock original = new SigningBlock(cdOffset(zip));
        original.putBlock(SIGNATURE_ID, "signature".getBytes(StandardCharsets.UTF_8));
        File source = write("signed.apk", withSigningBlock(zip, original));
        File target = folder.newFile("channel.apk");

        ApkChannelWriter.writeSignedApk(bytes("channel-a"), source, target);
        SigningBlock block = read(target).getSigningBlock();
        assertArrayEquals(bytes("channel-a"), block.getChannelData());
        // With the channel cleared, the block must serialize to the same bytes as before writing,
        // proving nothing else in it changed.
        block.setChannelData(null);
        assertArrayEquals(serialize(original), serialize(block));
        assertEntriesReadable(target);

        // Writing from the written file replaces "channel-a" with "b" rather than adding a second
        // channel entry.
        File again = folder.newFile("channel2.apk");
        ApkChannelWriter.writeSignedApk(bytes("b"), target, again);
        assertArrayEquals(bytes("b"), read(again).getSigningBlock().getChannelData());
        assertEntriesReadable(again);

        // An archive under the 128-byte scan window: a block, no entries and the end record.
        byte[] empty = new byte[22];
        // 22 bytes is the end record's size with no comment; apart from its signature every field
        // is zero, so the central directory offset is 0 and withSigningBlock puts the block at the
        // very start.
        ByteBuffer.wrap(empty).order(ByteOrder.LITTLE_ENDIAN).putInt(0x06054b50);
        SigningBlock small = new SigningBlock(0);
        small.putBlock(SIGNATURE_ID, bytes("s"));
        File tiny = folder.newFile("tiny-out.apk");
        ApkChannelWriter.writeSignedApk(bytes("d"), write("tiny.apk", withSigningBlock(empty, small)), tiny);
        assertArrayEquals(bytes("d"), read(tiny).getSigningBlock().getChannelData());
    }

    @Test
    public void zipWithoutBlockOrEndRecordIsCopied() throws Exception {
        byte[] zip = zip();
        File plain = write("plain.apk", zip);
        File target = folder.newFile("plain-out.apk");
        ApkChannelWriter.writeSignedApk(bytes("c"), plain, target);
        // Without a signing block the output must match the input byte for byte, and reading it
        // back finds no block.
        assertArrayEquals(zip, Files.readAllBytes(target.toPath()));
        assertNull(read(target).getSigningBlock());

        byte[] noZip = bytes("not a zip file, no end of central directory record here");
        File other = write("other.bin", noZip);
        File otherTarget = folder.newFile("other-out.bin");
        ApkChannelWriter.writeSignedApk(bytes("c"), other, otherTarget);
        assertArrayEquals(noZip, Files.readAllBytes(otherTarget.toPath()));
    }

    @Test
    public void readLongKeepsLowWordUnsigned() {
        // The low word's bytes 00 00 00 80 read as int 0x80000000, which is negative; the expected
        // 0x180000000 only results if that word is not sign-extended before the high word 1 is
        // added.
        byte[] le = {0, 0, 0, (byte) 0x80, 1, 0, 0, 0};
        assertEquals(0x180000000L, ByteCodec.readLong(le, 0, ByteOrder.LITTLE_ENDIAN));
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] zip() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(out)) {
            for (String name : new String[]{"AndroidManifest.xml", "classes.dex"}) {
                zos.putNextEntry(new ZipEntry(name));
                zos.write(bytes("content of " + name));
                zos.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static int cdOffset(byte[] zip) {
        // The end record sits in the last 22 bytes when the archive has no comment, as
        // ZipOutputStream writes it here, and its central directory offset is the field at byte 16
        // of it.
        return ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN).getInt(zip.length - 22 + 16);
    }

    /** Puts the block before the central directory and points the end record past it. */
    private static byte[] withSigningBlock(byte[] zip, SigningBlock block) {
        int cd = cdOffset(zip);
        byte[] serialized = serialize(block);
        ByteBuffer out = ByteBuffer.allocate(zip.length + serialized.length).order(ByteOrder.LITTLE_ENDIAN);
        // Resulting layout: entries, then the block, then the central directory and end record.
        out.put(zip, 0, cd).put(serialized).put(zip, cd, zip.length - cd);
        // The end record now starts at capacity - 22, and its offset moves by the block's length;
        // for example, cd 200 and a 60-byte block give 260.
        out.putInt(out.capacity() - 22 + 16, cd + serialized.length);
        return out.array();
    }

    private static byte[] serialize(SigningBlock block) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (ByteBuffer buffer : block.toBuffers()) {
            // Reads each buffer from its position to its limit, consuming it, so the parts join
            // into the block's full serialized form.
            byte[] part = new byte[buffer.remaining()];
            buffer.get(part);
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private File write(String name, byte[] content) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), content);
        return file;
    }

    private static ApkSigningInfo read(File file) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            return ApkChannelWriter.readSigningInfo(raf.getChannel());
        }
    }

    private static void assertEntriesReadable(File file) throws Exception {
        try (ZipFile zf = new ZipFile(file)) {
            // Both entries must still be listed and hold their content, so the archive stays
            // readable after the block changed size.
            assertEquals(2, zf.size());
            for (String name : new String[]{"AndroidManifest.xml", "classes.dex"}) {
                assertArrayEquals(bytes("content of " + name), zf.getInputStream(zf.getEntry(name)).readAllBytes());
            }
        }
    }
}
