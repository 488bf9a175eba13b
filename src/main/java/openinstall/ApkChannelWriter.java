package openinstall;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Arrays;

/**
 * Signature writing utilities
 * <br>1. read signing block<br>2. write signing block to file
 */
public abstract class ApkChannelWriter
{
    /**
     * Reads until the buffer is full or end of file is reached. The count can be short, so callers
     * compare it with the size they expected.
     */
    private static int readFully(FileChannel channel, long position, ByteBuffer byteBuffer) throws IOException
    {
        int bytesRead = 0;
        while (byteBuffer.hasRemaining())
        {
            int read = channel.read(byteBuffer, position);
            if (read == -1)
            {
                break;
            }
            bytesRead += read;
            position += read;
        }
        return bytesRead;
    }

    /**
     * Positional read into bytes[offset, offset + length). It returns fewer than length bytes only
     * at end of file and leaves the channel's own position unchanged.
     */
    private static int readInto(FileChannel channel, long position, byte[] bytes, int offset, int length) throws IOException
    {
        ByteBuffer bb = ByteBuffer.wrap(bytes, offset, length);
        int bytesRead;
        int totalReadBytes = 0;
        while (totalReadBytes < length)
        {
            bytesRead = channel.read(bb, totalReadBytes + position);
            if (bytesRead == -1)
            {
                break;
            }
            totalReadBytes += bytesRead;
        }
        return totalReadBytes;
    }

    /**
     * Locates the signing block that sits just before the central directory. Returns null when no
     * EOCD record is found. Returns info holding only the EOCD when the block is absent or
     * malformed.
     */
    public static ApkSigningInfo readSigningInfo(FileChannel channel) throws IOException
    {
        EocdRecord eocd = findEocd(channel);
        if (eocd == null)
        {
            return null;
        }

        long cdOffset = eocd.cdOffset;
        // The smallest possible block is 32 bytes: an 8-byte leading size plus a 24-byte footer.
        if (cdOffset < 32)
            return new ApkSigningInfo(eocd);
        // Footer layout: an 8-byte block size followed by two 8-byte magic values.
        byte[] footer = new byte[24];
        readInto(channel, (cdOffset - footer.length), footer, 0, footer.length);

        ByteOrder le = ByteOrder.LITTLE_ENDIAN;
        long blockSize = ByteCodec.readLong(footer, 0, le);
        long magic1 = ByteCodec.readLong(footer, 8, le);
        long magic2 = ByteCodec.readLong(footer, 16, le);
        if (magic1 != 0x20676953204b5041L || magic2 != 0x3234206b636f6c42L)
            return new ApkSigningInfo(eocd);

        // The stored size excludes its own leading 8-byte field. Example: a stored size of 52
        // gives 60 bytes in total, starting 60 bytes before the central directory.
        int totalSize = (int) (blockSize + 8);
        long blockStart = eocd.cdOffset - totalSize;
        if (totalSize < 32 || blockStart < 0)
            return new ApkSigningInfo(eocd);
        // Caps the allocation at 20 MiB.
        if (totalSize > 20 * 1024 * 1024)
            return new ApkSigningInfo(eocd);

        // Covers the leading size field and all pairs, but not the footer, which was already read.
        byte[] content = new byte[totalSize - 24];
        ByteBuffer bb = ByteBuffer.wrap(content);
        bb.order(le);
        if (readFully(channel, blockStart, bb) != bb.capacity())
            return new ApkSigningInfo(eocd);
        // The leading size must repeat the size stored in the footer.
        if (((ByteBuffer) ((Buffer) bb).flip()).getLong() != blockSize)
            return new ApkSigningInfo(eocd);

        SigningBlock sb = new SigningBlock(blockStart);
        // Each pair is an 8-byte length, a 4-byte id and (length - 4) value bytes, so a pair of
        // length 20 carries 16 value bytes. Parsing stops at the first length that does not fit.
        while (bb.remaining() >= 12)
        {
            long pairSize = bb.getLong();
            int id = bb.getInt();
            int dataSize = (int) (pairSize - 4);
            if (dataSize < 0 || dataSize > bb.remaining())
                break;
            byte[] data = new byte[dataSize];
            bb.get(data, 0, dataSize);
            // A repeated id replaces the earlier value.
            sb.putBlock(id, data);
        }

        return new ApkSigningInfo(sb, eocd);
    }

    /**
     * Copies source to target with the channel bytes stored in the signing block. Output order is
     * entries, rebuilt block, central directory, then an EOCD pointing at the new central
     * directory offset. Checked exceptions are rethrown undeclared.
     */
    public static void writeSignedApk(final byte[] channel, File source, File target)
    {
        try
        {
            FileInputStream fis = new FileInputStream(source);
            FileOutputStream fos = null;
            try
            {
                fos = new FileOutputStream(target);
                FileChannel in = fis.getChannel();
                FileChannel out = fos.getChannel();

                ApkSigningInfo sign = readSigningInfo(in);
                in.position(0);
                // No EOCD record was found, so the file is copied unchanged.
                if (sign == null)
                {
                    transferRange(in, out, 0, in.size());
                }
                else
                {
                    // The channel data must be set before the block is fetched and serialized.
                    sign.setChannelData(channel);

                    SigningBlock block = sign.getSigningBlock();
                    EocdRecord eocd = sign.getEocd();
                    if (block != null)
                    {
                        transferRange(in, out, 0, block.getOffset());
                        ByteBuffer[] buffers = block.toBuffers();
                        for (ByteBuffer buffer : buffers)
                        {
                            while (buffer.hasRemaining())
                                out.write(buffer);
                        }

                        // The central directory is copied as is, from its old offset up to the
                        // EOCD record.
                        transferRange(in, out, eocd.cdOffset, eocd.eocdOffset - eocd.cdOffset);
                    }
                    else
                    {
                        // Without a signing block, everything before the EOCD is kept and only the
                        // record is rewritten.
                        transferRange(in, out, 0, eocd.eocdOffset);
                    }
                    // With a block, the central directory now starts at the block's new end,
                    // because the block may have grown or shrunk.
                    ByteBuffer eocdBuffer = eocd.toBuffer((block != null) ? block.getEndOffset() : eocd.cdOffset);
                    while (eocdBuffer.hasRemaining())
                        out.write(eocdBuffer);
                }
            }
            finally
            {
                fis.close();
                if (fos != null)
                    fos.close();
            }
        }
        catch (Throwable e)
        {
            throw sneakyThrow(e);
        }
    }

    /**
     * transferTo may move fewer bytes than requested, so it is repeated until count bytes are
     * copied.
     */
    private static void transferRange(FileChannel in, FileChannel out, long position, long count) throws IOException
    {
        long transferred, transferLeft = count;
        long readPos = position;
        while (transferLeft > 0)
        {
            transferred = in.transferTo(readPos, transferLeft, out);
            transferLeft -= transferred;
            readPos += transferred;
        }
    }

    /**
     * Scans backward from the end of the file for the EOCD signature. The record is 22 bytes plus
     * a comment of at most 0xFFFF bytes, which bounds how far back it can start.
     */
    private static EocdRecord findEocd(FileChannel channel) throws IOException
    {
        final int MAX_EOCD_LENGTH = 22 + 0xFFFF;
        final int bufferSize = 128;
        final byte[] buffer = new byte[bufferSize];

        long fileSize = channel.size();
        if (fileSize < 22)
            return null;

        // each window is moved back by the number of start positions scanned in it
        final int scanStep = bufferSize - 22;
        // One extra step back lets the final window reach the earliest possible record start.
        // It may be negative: windows before the file start are padded with zeros.
        long minEocdPos = (fileSize > MAX_EOCD_LENGTH ? fileSize - MAX_EOCD_LENGTH : 0L) - scanStep;

        final ByteOrder bo = ByteOrder.LITTLE_ENDIAN;
        long footerStart = fileSize - bufferSize;
        while (footerStart >= minEocdPos)
        {
            int readPadding = 0;
            if (footerStart < 0)
            {
                readPadding = (int) -footerStart;
                Arrays.fill(buffer, 0, readPadding, (byte) 0);
            }
            readInto(channel, (footerStart < 0) ? 0 : footerStart, buffer, readPadding, bufferSize - readPadding);

            // Starts stop 22 bytes short of the window end, so the whole fixed record is in the
            // buffer. Windows overlap by 22 bytes, so no start is lost at a seam.
            int scanPos = buffer.length - 22;
            while (scanPos >= 0)
            {
                if (buffer[scanPos] == 0x50 && buffer[scanPos + 1] == 0x4b && buffer[scanPos + 2] == 0x05 && buffer[scanPos + 3] == 0x06)
                {
                    int commentLength = ByteCodec.readShort(buffer, scanPos + 20, bo) & 0xffff;
                    long eocdOffset = footerStart + scanPos;
                    // A signature whose comment length does not end exactly at end of file is
                    // rejected, such as signature bytes inside a comment.
                    if (eocdOffset + 22 + commentLength == fileSize)
                    {
                        EocdRecord eocd = new EocdRecord();
                        eocd.eocdOffset = eocdOffset;
                        // Masking turns the signed reads into unsigned values.
                        eocd.diskNumber = ByteCodec.readShort(buffer, scanPos + 4, bo) & 0xffff;
                        eocd.cdDiskNumber = ByteCodec.readShort(buffer, scanPos + 6, bo) & 0xffff;
                        eocd.entriesOnDisk = ByteCodec.readShort(buffer, scanPos + 8, bo) & 0xffff;
                        eocd.totalEntries = ByteCodec.readShort(buffer, scanPos + 10, bo) & 0xffff;
                        eocd.cdSize = ByteCodec.readInt(buffer, scanPos + 12, bo) & 0xffffffffL;
                        eocd.cdOffset = ByteCodec.readInt(buffer, scanPos + 16, bo) & 0xffffffffL;

                        if (commentLength > 0)
                        {
                            byte[] comment = new byte[commentLength];
                            readInto(channel, eocd.eocdOffset + 22, comment, 0, comment.length);
                            eocd.comment = comment;
                        }
                        return eocd;
                    }
                }
                scanPos--;
            }
            footerStart -= scanStep;
        }

        return null;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The unchecked cast lets a checked exception escape undeclared. The return type lets
        // callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
