/*
 * Checks the fixed answers of a new ConnectionMetaData: its provider version string, its JMS
 * version, and its JMSX property names, which are compared as a list so their order counts too.
 */
package progress.message.jimpl;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ConnectionMetaDataTest
{
    @Test
    public void describesProviderAndJms() throws Exception
    {
        ConnectionMetaData metaData = new ConnectionMetaData();
        assertEquals("10.0.13 b134", metaData.getProviderVersion());
        assertEquals("1.1", metaData.getJMSVersion());
        assertEquals(Arrays.asList("JMSXGroupID", "JMSXGroupSeq", "JMSXUserID", "JMSXDeliveryCount"),
                     Collections.list(metaData.getJMSXPropertyNames()));
    }
}
