/*
 * Immutable holder of a peer's product version, set once in the constructor and only read
 * afterwards. ConnectExample prints it as name, major.minor.point and build.
 */
package progress.message.util;

/**
 * The product version of a connection's peer: name, major, minor, point and build number.
 */
public final class VersionData
{
    private final String m_name;
    private final short  m_majorVersion;
    /**
     * The minor and point parts are bytes, so only values from -128 to 127 can be held.
     */
    private final byte   m_minorVersion;
    private final byte   m_pointVersion;
    private final int    m_buildNumber;

    public VersionData(String name, short majorVersion, byte minorVersion, byte pointVersion,
                       int buildNumber)
    {
        m_name = name;
        m_majorVersion = majorVersion;
        m_minorVersion = minorVersion;
        m_pointVersion = pointVersion;
        m_buildNumber = buildNumber;
    }

    public String getName()
    {
        return m_name;
    }

    public short getMajorVersion()
    {
        return m_majorVersion;
    }

    public byte getMinorVersion()
    {
        return m_minorVersion;
    }

    public byte getPointVersion()
    {
        return m_pointVersion;
    }

    public int getBuildNumber()
    {
        return m_buildNumber;
    }
}
