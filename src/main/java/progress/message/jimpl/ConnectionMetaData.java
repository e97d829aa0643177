package progress.message.jimpl;

import java.util.Enumeration;
import java.util.Vector;

import javax.jms.JMSException;

import progress.message.zclient.SessionConfig;

/**
 * A class that provides metadata about a Connection.
 */


class ConnectionMetaData implements javax.jms.ConnectionMetaData
{

    public String getJMSVersion() throws JMSException {
        return "1.1";
    }

    public int getJMSMajorVersion() throws JMSException {
        return 1;
    }

    public int getJMSMinorVersion() throws JMSException {
        return 1;
    }

    public String getJMSProviderName() throws JMSException {
    	return "SonicMQ/Java";
    }

    public String getProviderVersion() throws JMSException {
       // The build suffix and the provider major and minor values below are literals, not read
       // from a Version class, so they must be changed along with it. This yields RELEASE_NAME
       // followed by " b134".
       return SessionConfig.RELEASE_NAME +" b"  + 134;
    }

    public int getProviderMajorVersion() throws JMSException {
        return 10;
    }

    public int getProviderMinorVersion() throws JMSException {
        return 0;
    }

    public Enumeration getJMSXPropertyNames() throws JMSException {

        // Built fresh on each call. The four JMSX property names are fixed.
        Vector list = new Vector();

        list.addElement("JMSXGroupID");
        list.addElement("JMSXGroupSeq");
        list.addElement("JMSXUserID");
        list.addElement("JMSXDeliveryCount");

        return list.elements();

    }

}
