package progress.message.zclient;

/**
 * Version number info for SonicMQ Core Java protocol implementation
 */
public final class Version
{
	static final byte SESSION_VER = 32; // wire level protocol version #

	/**
	 * Must be kept in step with RELEASE_NAME. Nothing ties them together.
	 */
	static final short MAJOR_VERSION     =  10;
	static final byte  MINOR_VERSION     =  0;
	static final byte  POINT_VERSION     =  13;
	static final int   PATCH_ID          =  0;

	static final int BUILD_NUMBER        = 134;
	static final String REVISION_NUMBER = "00000000-0000-0000-0000-000000000000";
	static String RELEASE_NAME = "10.0.13";

	// Absolute broker.db version/release#
	static final int ABS_BROKER_DB_VERSION = 702000;

	// Relative broker.db/portid
	static final int REL_BROKER_DB_VERSION = 0;

	// Main -- output easy-to-parse (GNU-make friendly)
	//         substitution strings
	public static void main(String[] args)
	{
		System.out.println("MAJOR_VERSION=" + getMajorVersion());
		// Prints e.g. MINOR_VERSION=0.13.
		System.out.println("MINOR_VERSION=" + getMinorVersion() 
				+ "." + getPointVersion());
		System.out.println("BUILD_NUMBER=" + BUILD_NUMBER);
		if (!REVISION_NUMBER.equals("00000000-0000-0000-0000-000000000000"))
		{
			System.out.println("REVISION=" + REVISION_NUMBER);
		}
	}

	public static short getMajorVersion()
	{
		return MAJOR_VERSION;
	}

	public static short getMinorVersion()
	{
		return MINOR_VERSION;
	}

	public static short getPointVersion()
	{
		return POINT_VERSION;
	}

	public static int getPatchId()
	{
		return PATCH_ID;
	}

	/**
	 * The int BUILD_NUMBER narrows to short only because it is a constant within short range. A
	 * value above 32767 would not compile.
	 */
	public static short getBuildNumber()
	{
		return BUILD_NUMBER;
	}

	public static String getRevisionNumber()
	{
		return REVISION_NUMBER;
	}

	public static String getReleaseName()
	{
		return RELEASE_NAME;
	}
}
