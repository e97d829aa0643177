package progress.message.util;

public final class StringUtil
{
    private StringUtil() {}

    /**
     * The bytes StreamUtil.writeUTF puts on the wire for s: its two-byte length, then one byte for
     * each char from 0x0001 to 0x007F, two for 0x0000 and up to 0x07FF, and three above.
     */
    public static int lengthUTF(String s)
    {
        int length = 2;
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            length += (c >= 0x0001 && c <= 0x007F) ? 1 : (c <= 0x07FF ? 2 : 3);
        }
        return length;
    }
}
