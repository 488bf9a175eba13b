package openinstall;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Signature data block
 */
public class SigningBlock implements Cloneable
{
    /**
     * Holds a whole pair as serialized: an 8-byte length, a 4-byte id, then the value.
     */
    private static class Block
    {
        byte[] data;

        public Block(byte[] data)
        {
            this.data = data;
        }

        /**
         * Strips the 12-byte header and returns a new array.
         */
        public byte[] getContent()
        {
            byte[] content = new byte[data.length - 12];
            System.arraycopy(data, 12, content, 0, content.length);
            return content;
        }
    }

    private final long offset;
    /**
     * Pairs of (Integer id, Block) in insertion order, which is also the write order. putBlock
     * keeps the ids unique.
     */
    private final List blocks = new ArrayList();

    public SigningBlock(long offset)
    {
        this.offset = offset;
    }

    private byte[] findBlock(int blockId)
    {
        for (Iterator i = blocks.iterator(); i.hasNext(); )
        {
            Pair pair = (Pair) i.next();
            if ((Integer) pair.first == blockId)
                return ((Block) pair.second).getContent();
        }
        return null;
    }

    private void removeBlock(int blockId)
    {
        for (Iterator i = blocks.iterator(); i.hasNext(); )
        {
            Pair pair = (Pair) i.next();
            if ((Integer) pair.first == blockId)
                i.remove();
        }
    }

    /**
     * Get end offset
     *
     * @return long
     */
    public long getEndOffset()
    {
        return offset + getBlocksSize();
    }

    /**
     * Add or modify a data block
     *
     * @param type data block id
     * @param data block data
     */
    public void putBlock(final int type, final byte[] data)
    {
        byte[] blockData = new byte[12 + data.length];
        ByteBuffer bb = ByteBuffer.wrap(blockData).order(ByteOrder.LITTLE_ENDIAN);
        // The length counts the 4-byte id and the value but not itself. Example: a 16-byte value
        // is written with length 20 in a 28-byte array.
        bb.putLong(4 + data.length).putInt(type);
        bb.put(data);

        Pair pair = new Pair(type, new Block(blockData));
        for (ListIterator i = blocks.listIterator(); i.hasNext(); )
        {
            Pair from = (Pair) i.next();
            if ((Integer) from.first == type)
            {
                // Replacing in place keeps the pair at its original position.
                i.set(pair);
                return;
            }
        }
        blocks.add(pair);
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    /**
     * Null removes the channel pair; any other value adds or replaces it.
     */
    public void setChannelData(byte[] data)
    {
        if (data == null)
        {
            removeBlock(987894612);
            return;
        }
        putBlock(987894612, data);
    }

    public long getOffset()
    {
        return offset;
    }

    public long getBlocksSize()
    {
        // 32 covers the leading 8-byte size and the 24-byte footer. Example: one 28-byte pair
        // gives 60.
        long total = 32;
        for (Iterator i = blocks.iterator(); i.hasNext(); )
            total += ((Block) ((Pair) i.next()).second).data.length;
        return total;
    }

    public byte[] getChannelData()
    {
        return findBlock(987894612);
    }

    public ByteBuffer[] toBuffers()
    {
        final ByteBuffer[] buffers = new ByteBuffer[2 + blocks.size()];
        // Both size fields exclude the leading 8 bytes, matching what readSigningInfo checks; a
        // 60-byte total gives 52.
        final long sizeWithoutLength = getBlocksSize() - 8;
        final ByteOrder bo = ByteOrder.LITTLE_ENDIAN;
        buffers[0] = (ByteBuffer) ((Buffer) ByteBuffer.allocate(8).order(bo).putLong(sizeWithoutLength)).flip();

        int index = 1;
        for (Iterator i = blocks.iterator(); i.hasNext(); index++)
            buffers[index] = ByteBuffer.wrap(((Block) ((Pair) i.next()).second).data);

        // The footer repeats the size, then writes the two magic values readSigningInfo checks.
        buffers[index] = (ByteBuffer) ((Buffer) ByteBuffer.allocate(24).order(bo).putLong(sizeWithoutLength)
                .putLong(0x20676953204b5041L).putLong(0x3234206b636f6c42L)).flip();
        return buffers;
    }

    /**
     * Shallow copy: the new list shares Block objects. Puts replace pairs rather than altering
     * them, so later puts on either copy do not affect the other.
     */
    public SigningBlock copy()
    {
        SigningBlock newBlock = new SigningBlock(offset);
        for (Iterator i = blocks.iterator(); i.hasNext(); )
        {
            Pair pair = (Pair) i.next();
            newBlock.blocks.add(new Pair(pair.first, pair.second));
        }
        return newBlock;
    }
}
