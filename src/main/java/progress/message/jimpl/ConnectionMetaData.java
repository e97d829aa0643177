/*
 * Answers JMS connection metadata queries. The JMS version and provider name are fixed literals,
 * while the provider version numbers come from the zclient Version constants, so changing those
 * constants changes what is reported here.
 */
package progress.message.jimpl;

import java.util.Enumeration;
import java.util.Vector;

import javax.jms.JMSException;

import progress.message.zclient.SessionConfig;
import progress.message.zclient.Version;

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
       // This yields RELEASE_NAME followed by " b134".
       return SessionConfig.RELEASE_NAME +" b"  + Version.getBuildNumber();
    }

    public int getProviderMajorVersion() throws JMSException {
        return Version.getMajorVersion();
    }

    public int getProviderMinorVersion() throws JMSException {
        return Version.getMinorVersion();
    }

    public Enumeration getJMSXPropertyNames() throws JMSException {

        // A new Vector is built on every call, so each caller gets its own enumeration of the four
        // JMSX property names in this fixed order.
        Vector list = new Vector();

        list.addElement("JMSXGroupID");
        list.addElement("JMSXGroupSeq");
        list.addElement("JMSXUserID");
        list.addElement("JMSXDeliveryCount");

        return list.elements();

    }

}
