/*
 * Writes and reads single fields of the connect packets on a caller's stream. Each call wraps the
 * stream in a new DataOutputStream or DataInputStream that is dropped afterwards, so the caller
 * keeps owning and closing the stream. No field carries a tag, so a reader must call the read
 * methods in the same order the writer called the matching write methods.
 */
package progress.message.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes the wire fields big-endian, in the same bytes as java.io.DataOutput, so a
 * DataInput reads what is written here. Nothing is buffered or read ahead, and a stream that ends
 * early throws EOFException.
 */
public final class StreamUtil
{
    /**
     * Only static methods are offered, so there are no instances.
     */
    private StreamUtil() {}

    public static void writeShort(short value, OutputStream os) throws IOException
    {
        // Writes the low 16 bits high byte first, so 0x1234 goes out as 0x12 then 0x34.
        new DataOutputStream(os).writeShort(value);
    }

    public static void writeLong(long value, OutputStream os) throws IOException
    {
        new DataOutputStream(os).writeLong(value);
    }

    public static void writeByte(byte value, OutputStream os) throws IOException
    {
        new DataOutputStream(os).writeByte(value);
    }

    public static void writeBoolean(boolean value, OutputStream os) throws IOException
    {
        // Writes 1 for true and 0 for false, and readBoolean takes any non-zero byte as true.
        new DataOutputStream(os).writeBoolean(value);
    }

    public static void writeUTF(String value, OutputStream os) throws IOException
    {
        // Writes a two-byte length and then modified UTF-8 bytes, and throws
        // UTFDataFormatException when the encoding exceeds 65535 bytes. StringUtil.lengthUTF gives
        // the total size.
        new DataOutputStream(os).writeUTF(value);
    }

    public static void writeInt(int value, OutputStream os) throws IOException
    {
        new DataOutputStream(os).writeInt(value);
    }

    public static short readShort(InputStream is) throws IOException
    {
        return new DataInputStream(is).readShort();
    }

    public static long readLong(InputStream is) throws IOException
    {
        return new DataInputStream(is).readLong();
    }

    public static byte readByte(InputStream is) throws IOException
    {
        // The result is signed, from -128 to 127, so a caller needing 0 to 255 must mask it with
        // 0xFF.
        return new DataInputStream(is).readByte();
    }

    public static boolean readBoolean(InputStream is) throws IOException
    {
        return new DataInputStream(is).readBoolean();
    }

    public static String readUTF(InputStream is) throws IOException
    {
        // Reads the two-byte length, then exactly that many bytes.
        return new DataInputStream(is).readUTF();
    }

    public static int readInt(InputStream is) throws IOException
    {
        return new DataInputStream(is).readInt();
    }
}
