package openinstall;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * End of central directory
 */
public class EocdRecord implements Cloneable
{
    private static final byte[] EMPTY_COMMENT = new byte[0];

    public long eocdOffset;
    public int diskNumber;
    public int cdDiskNumber;
    public int entriesOnDisk;
    public int totalEntries;
    public long cdSize;
    public long cdOffset;
    public byte[] comment;

    public EocdRecord()
    {
        // The comment is never null, so getSize and toBuffer need no null check.
        this.comment = EMPTY_COMMENT;
    }

    public int getSize()
    {
        return 22 + comment.length;
    }

    /**
     * Writes the fixed 22 bytes and then the comment. Only the central directory offset is
     * replaced, and fields are cast to their on-disk widths.
     */
    public ByteBuffer toBuffer(long newCdOffset)
    {
        ByteBuffer buffer = ByteBuffer.allocate(getSize());
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(0x06054b50);
        buffer.putShort((short) diskNumber);
        buffer.putShort((short) cdDiskNumber);
        buffer.putShort((short) entriesOnDisk);
        buffer.putShort((short) totalEntries);
        buffer.putInt((int) cdSize);
        buffer.putInt((int) newCdOffset);
        buffer.putShort((short) comment.length);
        buffer.put(comment);
        return (ByteBuffer) ((Buffer) buffer).flip();
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    /**
     * Null and empty both map to the shared empty array.
     */
    public void setComment(byte[] comment)
    {
        if ((comment == null) || (comment.length == 0)) {
            this.comment = EMPTY_COMMENT;
            return;
        }
        this.comment = comment;
    }

    /**
     * Shallow copy: the copy shares the comment array.
     */
    public EocdRecord copy()
    {
        try
        {
            return (EocdRecord) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e);
        }
    }
}
