package progress.message.zclient;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import progress.message.util.StreamUtil;
import progress.message.util.StringUtil;
import progress.message.util.VersionData;

/**
 * BrokerConnectParms does not implement Cloneable.
 *   
 * mutable
 */

final public class BrokerConnectParms
{
    //--------------------------------------------------
    // Constants
    //--------------------------------------------------

    private static final byte CURRENT_VERSION = 4;

    //--------------------------------------------------
    // Private Data Members 
    //--------------------------------------------------

    private short   m_version;

    private long    m_brokerTransactionBufferSize;
    /**
     * Bit 0x01 marks an NP repl upgrade and bit 0x02 a fault tolerant broker. The literals are
     * octal and equal 1 and 2.
     */
    private byte m_bitField1 = 0000000000;

    // please keep these in order PER BYTE.  Otherwise the values will
    // get harder to understand.
    private static final byte NP_REPL_MASK =           0000000001;
    private static final byte BROKER_FT_MASK =         0000000002;

    // product version information of the sender
    private String  m_name;
    private short   m_majorVersion;
    private byte    m_minorVersion;
    private byte m_pointVersion;
    private int     m_buildNumber;

    /**
     * Holds BROKER_FC_EVENTS_MASK (0x01) and BROKER_IS_ENTERPRISE_MASK (0x02). It is on the wire
     * only from version 3.
     */
    private short   m_flags;

    public static final short BROKER_FC_EVENTS_MASK = 0x01;
    public static final short BROKER_IS_ENTERPRISE_MASK = 0x02;

    /*
     * This field added in version 4
     */
    private int m_clientFCMonitorInterval = -999;
    
    //--------------------------------------------------
    // Accesssors
    //--------------------------------------------------

    /**
     * Returns the broker transaction buffer size
     */
    public long getBrokerTransactionBufferSize()
    {
	return m_brokerTransactionBufferSize;
    }

    /**
     * Returns true if the broker is fault tolerant
     */
    public final boolean getFaultTolerantBroker()
    {
	return (m_bitField1 & BROKER_FT_MASK) > 0;
    }

    /**
     * If true, then the client supports detection of whether or
     * not the broker is doing a NP Repl upgrade
     */
    public boolean getNPReplUpgrade()
    {
	return (m_bitField1 & NP_REPL_MASK) > 0;
    }

    /**
     * If true, then the client supports Broker FC events
     */
    public boolean supportsBrokerFcEvents() {
    	return (m_flags & BROKER_FC_EVENTS_MASK) > 0;
    }
    
    /**
     * 
     * Returns true if the broker attached to is an Enterprise Edition broker.
     */
    public boolean isEnterpriseEdition() {
    	return (m_flags & BROKER_IS_ENTERPRISE_MASK) > 0;
    }
    
    /**
     * Returns the client fc monitor interval.  
     */
    public int getClientFCMonitorInterval() {
        return m_clientFCMonitorInterval;
    }
    
    //--------------------------------------------------
    // Special Access
    //--------------------------------------------------

    /**
     * Serialization support
     */
    public BrokerConnectParms()
    {
    }

    public BrokerConnectParms(long brokerTXBufferSize, boolean ft, boolean hasNPReplUpgrade, ClientConnectParms clientConnectParams, int clientDefaultFCMonitorInterval, boolean isEnterprise)
    {
	m_brokerTransactionBufferSize = brokerTXBufferSize;
	// The reply takes the client's version, capped at 4, so serialize() writes only the fields
	// that client can read. A null client gives version 0.
	if ( clientConnectParams == null )
	{
		m_version = 0;
	}
	else if ( clientConnectParams.getVersion() < CURRENT_VERSION )
	{
			m_version = clientConnectParams.getVersion();
	}
	else
	{
		m_version = CURRENT_VERSION;
	}
	
	
	if ( hasNPReplUpgrade )
	    m_bitField1 |= NP_REPL_MASK;

	if ( ft )
	    m_bitField1 |= BROKER_FT_MASK;


	// Product identity is fixed here and goes on the wire only when m_version >= 2.
	m_name = "SonicMQ/Java";
	m_majorVersion = Version.MAJOR_VERSION;
	m_minorVersion = Version.MINOR_VERSION;
	m_pointVersion = Version.POINT_VERSION;
	m_buildNumber = Version.BUILD_NUMBER;
	
	if (isEnterprise) {
		m_flags |= BROKER_IS_ENTERPRISE_MASK;
	}
	
	if (clientConnectParams != null) {
		// Interrogate client to see if it performed broker flow control monitoring.
		if (clientConnectParams.supportsBrokerFcEvents()) {
			m_flags |= BROKER_FC_EVENTS_MASK;
		}
		
	    m_clientFCMonitorInterval = clientConnectParams.getClientFCMonitorInterval();
	    // A client value of -1 means the broker's default is used. Without a client, the interval
	    // stays at -999.
	    m_clientFCMonitorInterval = (m_clientFCMonitorInterval == -1)?(clientDefaultFCMonitorInterval):(m_clientFCMonitorInterval);
	}
    }


    //--------------------------------------------------
    // Support Functions
    //--------------------------------------------------

    /**
     * Unserialize a BrokerConnectParms object from the given dataInput
     */
    public static BrokerConnectParms unserialize(DataInput dataInput)
	throws IOException
    {
        // check version
        BrokerConnectParms cp = new BrokerConnectParms();
        
        // Wire layout by version. Version 0 has the version, buffer size and a boolean. Version 1
        // replaces the boolean with the bit field byte. Version 2 adds the name and product
        // version, 3 adds flags, and 4 adds the FC monitor interval. Fields absent for the sent
        // version keep their defaults.
        short version = dataInput.readShort();
        cp.m_version = version;
        cp.m_brokerTransactionBufferSize = dataInput.readLong();

        // older versions send only the fault tolerant flag as a boolean
        // instead of the bit field

	if ( version >= 1 )
	{
	    cp.m_bitField1 = dataInput.readByte();
	}
	else
	{
	    boolean ft = dataInput.readBoolean();
	    if ( ft )
		cp.m_bitField1 |= BROKER_FT_MASK;
	}  // end of else

	if (version >= 2)
	{
	    cp.m_name = dataInput.readUTF();
	    cp.m_majorVersion = dataInput.readShort();
	    cp.m_minorVersion = dataInput.readByte();
	    cp.m_pointVersion = dataInput.readByte();
	    cp.m_buildNumber = dataInput.readInt();
	}
	if (version >= 3)
	{
		cp.m_flags = dataInput.readShort();
	}
	if (version >= 4)
	{
		cp.m_clientFCMonitorInterval = dataInput.readInt();
	}
	
        return cp;
    }

    /**
     *  Externalize the BrokerConnectParms object to the given OutputStream
     */
    public void serialize(OutputStream os) throws IOException
    {
	StreamUtil.writeShort(m_version, os);
	StreamUtil.writeLong(m_brokerTransactionBufferSize, os);
	if(m_version >= 1)
	{
	    StreamUtil.writeByte(m_bitField1,os);
	}
	else
	{
	    // Version 0 carries only the FT bit, so the NP repl bit is not sent.
	    StreamUtil.writeBoolean(getFaultTolerantBroker(), os);
	}

	if (m_version >= 2)
	{
	    // A null name goes out as an empty string, so version 2 readers never get null.
	    if(m_name == null)
	    {
		StreamUtil.writeUTF("", os);
	    }
	    else
	    {
		StreamUtil.writeUTF(m_name, os);
	    }
	    StreamUtil.writeShort(m_majorVersion, os);
	    StreamUtil.writeByte(m_minorVersion, os);
	    StreamUtil.writeByte(m_pointVersion, os);
	    StreamUtil.writeInt(m_buildNumber, os);
	}

	if (m_version >= 3)
	{
		StreamUtil.writeShort(m_flags, os);
	}

	if (m_version >= 4)
	{
		StreamUtil.writeInt(m_clientFCMonitorInterval, os);
	}
	
    }

    /**
     *  Methods to read a BrokerConnectParms object from the given InputStream
     */
    public static BrokerConnectParms unserialize(InputStream is)
	throws IOException
    {

        BrokerConnectParms cp = new BrokerConnectParms();

	// Must read the same fields, in the same order, as the DataInput variant and serialize().
	short version = StreamUtil.readShort(is);
	cp.m_version = version;
	cp.m_brokerTransactionBufferSize = StreamUtil.readLong(is);
	if(version >= 1)
	{
	    cp.m_bitField1 = StreamUtil.readByte(is);
	}
	else
	{
	    boolean ft = StreamUtil.readBoolean(is);
	    if (ft)
		cp.m_bitField1 |= BROKER_FT_MASK;
	}

	if (version >= 2)
	{
	    cp.m_name = StreamUtil.readUTF(is);
	    cp.m_majorVersion = StreamUtil.readShort(is);
	    cp.m_minorVersion = StreamUtil.readByte(is);
	    cp.m_pointVersion = StreamUtil.readByte(is);
	    cp.m_buildNumber = StreamUtil.readInt(is);
	}
	if (version >= 3)
	{
		cp.m_flags = StreamUtil.readShort(is);
	}
    	if (version >= 4)
    	{
    		cp.m_clientFCMonitorInterval = StreamUtil.readInt(is);
    	}		
    	
        return cp;
    }

    /**
     *  Return the amount of space used by this object on the wire
     */
    public int length()
    {
	// Counts every field up to version 4 whatever m_version is. The fixed part is 2+8+1+8+2+4 = 25
	// bytes, plus lengthUTF of the name.
	int size = 2 ///< version size
	    + 8  ///<identity
	    + 1       ///< bitfield
	    ;
	if(m_name!=null)
	{
	    size += StringUtil.lengthUTF(m_name);
	}
	else
	{ 
	    size += StringUtil.lengthUTF("");
	}
	size += 2     ///< major version
	    + 1       ///< minor version
	    + 1    ///< point version
	    + 4;      ///< build number
	
	size += 2;
	
	// The size of ClientFCMonitorInterval field.  This is an
	// int (hence 4 bytes).
	size += 4;
	
	return size;
    }

    /**
     * Return a string representation of the
     * BrokerConnectParms object
     */
    public String toString()
    {
	StringBuffer sb = new StringBuffer();
	sb.append("Version=" + m_version).append(",TXBufferSize=" + m_brokerTransactionBufferSize).append(",FT=" + getFaultTolerantBroker()).append(",NPReplUpgrade=" + getNPReplUpgrade());
	sb.append(",Name=" + m_name);
	sb.append(",pdtVers= " + m_majorVersion + "." + m_minorVersion + "." + m_pointVersion + " B " + m_buildNumber);
	sb.append(",Flags=" + m_flags);
	sb.append(",FCMonitorInt=" + m_clientFCMonitorInterval);
	return sb.toString();
    }

    /**
      *  Get the product version. If the version information was not
      *  sent it returns null.
      *
      *  @return the product version
      */
    public VersionData getProductVersion()
    {
        // Major version 0 means no product info arrived, either because the version was below 2 or
        // because the no-arg constructor was used.
        if (m_majorVersion==0)
        {
           return null;
        }

        return new VersionData(m_name,m_majorVersion,m_minorVersion,m_pointVersion,m_buildNumber);
    }

}  // end of BrokerConnectParms class
