package progress.message.zclient;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import progress.message.util.StreamUtil;
import progress.message.util.StringUtil;
import progress.message.util.VersionData;

/**
 *
 *
 * <p> whenever a new field is added to this class, you *must* ajust the
 * length() method so that the packet length is correctly calculated.
 * Do this by adding the <b>unaligned</b> wire-encoded field length
 * to the return value.
 *   
 * mutable
 */

public final class ClientConnectParms
    implements IResumeCredentials, Cloneable
{
    //--------------------------------------------------
    // Constants
    //--------------------------------------------------

    // increment this when new fields are added:
    static final byte CURRENT_VERSION = 4;

    //--------------------------------------------------
    // Private Data Members
    //--------------------------------------------------

    private short    m_version              = CURRENT_VERSION;

    private long     m_clientTransactionBufferSize;
    private long     m_faultTolerantReconnectTimeout;
    /**
     * Not written by serialize(), so an unserialized instance always holds 0 here.
     */
    private long     m_initialConnectTimeout;

    private long		m_resumeSocketId;
    private long		m_clientResumeSeqNr;

    // product version information of the client
    private String    m_name;
    private short  m_majorVersion;
    private byte  m_minorVersion;
    private byte  m_pointVersion;
    private int m_buildNumber;
       
    // Bit values part of the m_flags field.
    public static final short BROKER_FC_EVENTS_MASK = 0x01;
    /**
     * Bit 0x01 (BROKER_FC_EVENTS_MASK) is the only bit defined here. It is on the wire only from
     * version 3.
     */
    private short    m_flags;
    
    /*
     * This field added in version 4
     */
    private int m_clientFCMonitorInterval;
    
    //--------------------------------------------------
    // Accesssors
    //--------------------------------------------------

    public long getClientTransactionBufferSize()
    {
        return m_clientTransactionBufferSize;
    }

    public long getFaultTolerantReconnectTimeout()
    {
        return m_faultTolerantReconnectTimeout;
    }

    public long getInitialConnectTimeout()
    {
        return m_initialConnectTimeout;
    }

    public long getResumeSocketId()
    {
        return m_resumeSocketId;
    }

    public long getClientResumeSeqNr()
    {
        return m_clientResumeSeqNr;
    }

    public void setClientTransactionBufferSize(long size)
    {
        m_clientTransactionBufferSize = size;
    }

    public void setFaultTolerantReconnectTimeout(long timeout)
    {
        m_faultTolerantReconnectTimeout = timeout;
    }

    public void setInitialConnectTimeout(long timeout)
    {
        m_initialConnectTimeout = timeout;
    }

    public void setResumeSocketId(long id)
    {
        m_resumeSocketId = id;
    }

    public void setClientResumeSeqNr(long seqNr)
    {
        m_clientResumeSeqNr = seqNr;
    }

    //--------------------------------------------------
    // Special Access
    //--------------------------------------------------

    public short getVersion() { return m_version; }
    /**
     * The version picks which fields serialize() writes. Below 4 the FC interval is dropped, below
     * 3 the flags, and below 2 the product info.
     */
    public void setVersion(short vers) { m_version = vers; }
    
    /**
     * If true, then the client can accept Broker Flow Control Events
     */
    public boolean supportsBrokerFcEvents() {
        return ((m_flags & BROKER_FC_EVENTS_MASK) > 0);
    }
    
    /**
     * Returns number of seconds between client Flow Control monitor events.
     */
    public int getClientFCMonitorInterval() {
        return (m_clientFCMonitorInterval);
    }

    /**
     * setClientFCMonitorInterval 
     * 
     * Sets the number of seconds between client Flow Control monitor events.
     * 
     * @param seconds to set as ClientFCMonitorInterval
     */
    public void setClientFCMonitorInterval(final int seconds) {
        m_clientFCMonitorInterval = seconds;
    }

    /**
     * Serialization support
     */
    public ClientConnectParms() {
        // -999 remains when a stream older than version 4 is read, since the interval is only read
        // from version 4.
        m_clientFCMonitorInterval = -999;
    }

    public ClientConnectParms(long clientTXBufferSize,
                              long ftReconnectTime,
                              long resumeSocketId,
                              long clientResumeSeqNr, int clientDefaultFCMonitorInterval)
    {
        m_clientTransactionBufferSize = clientTXBufferSize;
        m_faultTolerantReconnectTimeout = ftReconnectTime;
        m_resumeSocketId = resumeSocketId;
        m_clientResumeSeqNr = clientResumeSeqNr;

        m_name = "SonicMQ/Java";
        m_majorVersion = Version.MAJOR_VERSION;
        m_minorVersion = Version.MINOR_VERSION;
        m_pointVersion = Version.POINT_VERSION;
        m_buildNumber = Version.BUILD_NUMBER;
        // Every client built this way advertises broker FC event support. BrokerConnectParms
        // copies this bit into its reply flags.
        m_flags |= BROKER_FC_EVENTS_MASK;
        m_clientFCMonitorInterval = clientDefaultFCMonitorInterval;
    }

    //--------------------------------------------------
    // Support Functions
    //--------------------------------------------------

    public static ClientConnectParms unserialize(DataInput dataInput)
        throws IOException
    {
        // Layout: the version short, then four longs (buffer size, FT reconnect timeout, resume
        // socket id, resume seq nr), 34 bytes for any version. Version 2 adds the name and product
        // version, 3 adds flags, and 4 adds the FC monitor interval. Missing fields keep their
        // defaults.
        ClientConnectParms cp = new ClientConnectParms();

        // check version
        cp.m_version = dataInput.readShort();

        cp.m_clientTransactionBufferSize = dataInput.readLong();
        cp.m_faultTolerantReconnectTimeout = dataInput.readLong();
        cp.m_resumeSocketId = dataInput.readLong();
        cp.m_clientResumeSeqNr = dataInput.readLong();

        if ( cp.m_version >= 2 )
	{
	    cp.m_name = dataInput.readUTF();
	    cp.m_majorVersion = dataInput.readShort();
            cp.m_minorVersion = dataInput.readByte();
            cp.m_pointVersion = dataInput.readByte();
	    cp.m_buildNumber =  dataInput.readInt();
	}

	if ( cp.m_version >= 3)
	{
	    cp.m_flags = dataInput.readShort();
	}
	
	if(cp.m_version >= 4)
	{
		cp.m_clientFCMonitorInterval = dataInput.readInt();
	}
        return cp;
    } // UnSerialize


    public void serialize(OutputStream os) throws IOException
    {
        StreamUtil.writeShort(m_version, os);
        StreamUtil.writeLong(m_clientTransactionBufferSize, os);
        StreamUtil.writeLong(m_faultTolerantReconnectTimeout, os);
        StreamUtil.writeLong(m_resumeSocketId, os);
        StreamUtil.writeLong(m_clientResumeSeqNr, os);

        if ( m_version >= 2 )
	{
	    // A null name goes out as an empty string, so version 2 readers never get null.
	    if(m_name==null)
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

        if ( m_version >= 3 )
	{
	    StreamUtil.writeShort(m_flags, os);	    
	}
        
        if ( m_version >= 4 )
        {
            StreamUtil.writeInt(m_clientFCMonitorInterval, os);        }
    } // end of serialize 


    public static ClientConnectParms unserialize(InputStream is)
        throws IOException
    {
        ClientConnectParms cp = new ClientConnectParms();

	// Must match serialize() field for field and in order.
	cp.m_version = StreamUtil.readShort(is);
        cp.m_clientTransactionBufferSize = StreamUtil.readLong(is);
        cp.m_faultTolerantReconnectTimeout = StreamUtil.readLong(is);
        cp.m_resumeSocketId = StreamUtil.readLong(is);
        cp.m_clientResumeSeqNr = StreamUtil.readLong(is);

        if ( cp.m_version >= 2 )
	{
	    cp.m_name = StreamUtil.readUTF(is);
	    cp.m_majorVersion = StreamUtil.readShort(is);
            cp.m_minorVersion = StreamUtil.readByte(is);
	    cp.m_pointVersion = StreamUtil.readByte(is);
	    cp.m_buildNumber = StreamUtil.readInt(is);
	}

	if ( cp.m_version >= 3 )
	{
	    cp.m_flags = StreamUtil.readShort(is);
	}
	
	if(cp.m_version >= 4)
	{
		cp.m_clientFCMonitorInterval = StreamUtil.readInt(is);
	}

        return cp;
    }


    /**
     * Counts every field up to version 4 regardless of m_version. The fixed part is 2+32+8+2+4 =
     * 48 bytes, plus lengthUTF of the name.
     */
    public int length()
    {
        // start off with the fixed fields:

        // capacity of version:
        int size = 2
            // capacity *base* for the four long fields
            + (4 * 8);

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

    	size += 2;   // m_flags

    	size += 4;   // Additional field added in version 4.

    	return size;

    } // end of length

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("Version=" + m_version);
        sb.append(",TX Buffer=" + m_clientTransactionBufferSize);
        sb.append(",FT Reconnect=" + m_faultTolerantReconnectTimeout);
        sb.append(",Init connect=" + m_initialConnectTimeout);
        sb.append(",Resume sockid=" + m_resumeSocketId);
        sb.append(",Resume seqnr=" + m_clientResumeSeqNr);

        sb.append(",Name=" + m_name);
	sb.append(",pdtVers= " + m_majorVersion + "." + m_minorVersion + "." + m_pointVersion
		  + " B " + m_buildNumber);
        sb.append(",Flags=" + m_flags);
        sb.append(",FCMonitorInt=" + m_clientFCMonitorInterval);  

        return sb.toString();
    }

    /**
     * A shallow copy. The fields are primitives and a String, so the copy shares nothing that can
     * change.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // will never happen since we do implement Cloneable
            throw new InternalError();
        }
    }

    /**
      *  Get the client product version. If the client
      *  information is not available it returns null.
      *
      *  @return the client product version
      */
    public VersionData getProductVersion()
    {
        // Major version 0 means no product info, either because the version was below 2 or because
        // the no-arg constructor was used.
        if (m_majorVersion==0)
        {
          return null;
        }

        return new VersionData(m_name,
                        m_majorVersion,m_minorVersion,
                        m_pointVersion,m_buildNumber);
    }


} // end of ClientConnectParms class
