package openinstall;

import java.nio.ByteOrder;

/**
 * Word parsing helper class
 */
public abstract class ByteCodec
{
    /**
     * byte split into int in big-endian
     *
     * @param byte1 byte1
     * @param byte2 byte2
     * @param byte3 byte3
     * @param byte4 byte4
     * @return int
     */
    public static int toInt(byte byte1, byte byte2, byte byte3, byte byte4)
    {
        // Each byte is masked with 0xff so a negative byte does not sign-extend over the higher
        // bytes.
        return ((byte1 & 0xff) << 24) | ((byte2 & 0xff) << 16) | ((byte3 & 0xff) << 8) | (byte4 & 0xff);
    }

    /**
     * read int from byte array<br>Cannot parse directly, need sign processing of each byte
     *
     * @param bytes bytes
     * @param offset offset
     * @param byteOrder byte order
     * @return int
     */
    public static int readInt(byte[] bytes, int offset, ByteOrder byteOrder)
    {
        // Little-endian input is reversed into big-endian order for toInt. Example: bytes 01 02 03
        // 04 give 0x04030201 little-endian and 0x01020304 big-endian. Bytes offset..offset+3 must
        // exist.
        byte bt0, bt1, bt2, bt3;
        if (ByteOrder.LITTLE_ENDIAN == byteOrder)
        {
            bt0 = bytes[offset + 3];
            bt1 = bytes[offset + 2];
            bt2 = bytes[offset + 1];
            bt3 = bytes[offset];
        }
        else
        {
            bt0 = bytes[offset];
            bt1 = bytes[offset + 1];
            bt2 = bytes[offset + 2];
            bt3 = bytes[offset + 3];
        }
        return toInt(bt0, bt1, bt2, bt3);
    }

    /**
     * byte split into long in big-endian
     *
     * @param byte1 byte1
     * @param byte2 byte2
     * @param byte3 byte3
     * @param byte4 byte4
     * @param byte5 byte5
     * @param byte6 byte6
     * @param byte7 byte7
     * @param byte8 byte8
     * @return long
     */
    public static long toLong(byte byte1, byte byte2, byte byte3, byte byte4, byte byte5, byte byte6, byte byte7, byte byte8)
    {
        return ((long) toInt(byte1, byte2, byte3, byte4) << 32) | (toInt(byte5, byte6, byte7, byte8) & 0xffffffffL);
    }

    /**
     * byte split into short in big-endian
     *
     * @param byte1 byte1
     * @param byte2 byte2
     * @return short
     */
    public static short toShort(byte byte1, byte byte2)
    {
        // The cast to short drops the sign bits of byte1 << 8. The result is signed, e.g. FF FF
        // gives -1, so callers mask with 0xffff to get 65535.
        return (short) (byte1 << 8 | (byte2 & 0xff));
    }

    /**
     * read short from byte array<br>Cannot parse directly, need sign processing of each byte
     *
     * @param bytes bytes
     * @param offset offset
     * @param byteOrder byte order
     * @return short
     */
    public static short readShort(byte[] bytes, int offset, ByteOrder byteOrder)
    {
        // Little-endian input has its two bytes swapped before toShort.
        byte bt0, bt1;
        if (ByteOrder.LITTLE_ENDIAN == byteOrder)
        {
            bt0 = bytes[offset + 1];
            bt1 = bytes[offset];
        }
        else
        {
            bt0 = bytes[offset];
            bt1 = bytes[offset + 1];
        }
        return toShort(bt0, bt1);
    }

    /**
     * read long from byte array<br>Cannot parse directly, need sign processing of each byte<br>parse with toLong
     *
     * @param bytes bytes
     * @param offset offset
     * @param byteOrder byte order
     * @return long
     */
    public static long readLong(byte[] bytes, int offset, final ByteOrder byteOrder)
    {
        // Little-endian input is reversed, so bytes[offset + 7] becomes the most significant byte.
        byte bt0, bt1, bt2, bt3, bt4, bt5, bt6, bt7;
        if (ByteOrder.LITTLE_ENDIAN == byteOrder)
        {
            bt0 = bytes[offset + 7];
            bt1 = bytes[offset + 6];
            bt2 = bytes[offset + 5];
            bt3 = bytes[offset + 4];
            bt4 = bytes[offset + 3];
            bt5 = bytes[offset + 2];
            bt6 = bytes[offset + 1];
            bt7 = bytes[offset];
        }
        else
        {
            bt0 = bytes[offset];
            bt1 = bytes[offset + 1];
            bt2 = bytes[offset + 2];
            bt3 = bytes[offset + 3];
            bt4 = bytes[offset + 4];
            bt5 = bytes[offset + 5];
            bt6 = bytes[offset + 6];
            bt7 = bytes[offset + 7];
        }
        return toLong(bt0, bt1, bt2, bt3, bt4, bt5, bt6, bt7);
    }
}
