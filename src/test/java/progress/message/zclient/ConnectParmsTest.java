/*
 * Serializes ClientConnectParms and BrokerConnectParms into byte arrays and reads them back, to
 * check how the protocol version set on the client decides which fields go on the wire. The cases
 * are an older client, a broker reply capped to the client's version, the smallest reply at
 * version 0, length matching the serialized size, and truncated input.
 */
package progress.message.zclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class ConnectParmsTest
{
    private static byte[] bytes(ClientConnectParms parms) throws IOException
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        parms.serialize(os);
        return os.toByteArray();
    }

    private static byte[] bytes(BrokerConnectParms parms) throws IOException
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        parms.serialize(os);
        return os.toByteArray();
    }

    private static ClientConnectParms client(short version)
    {
        // Every client built here is the same except for its version, so the tests differ only in
        // what that version lets onto the wire.
        ClientConnectParms client = new ClientConnectParms(1, 2, 3, 4, 15);
        client.setVersion(version);
        return client;
    }

    @Test
    public void olderClientLosesNewerFieldsOnTheWire() throws IOException
    {
        // The cast selects the DataInput overload of unserialize, while the other tests use the
        // InputStream overload.
        ClientConnectParms read = ClientConnectParms.unserialize(
            (DataInput) new DataInputStream(new ByteArrayInputStream(bytes(client((short) 1)))));
        assertEquals(1, read.getVersion());
        assertEquals(4, read.getClientResumeSeqNr());
        // Fields that a version 1 packet does not carry read back as null, false and -999.
        assertNull(read.getProductVersion());
        assertFalse(read.supportsBrokerFcEvents());
        assertEquals(-999, read.getClientFCMonitorInterval());
    }

    @Test
    public void brokerReplyIsCappedToTheClientVersion() throws IOException
    {
        BrokerConnectParms read = BrokerConnectParms.unserialize(new ByteArrayInputStream(
            bytes(new BrokerConnectParms(8, false, true, client((short) 2), 30, true))));
        // A reply built for a version 2 client reads back as version 2. The third argument, true,
        // survives, while the sixth, also true, reads false because it is not sent.
        assertTrue(read.toString().startsWith("Version=2,"));
        assertTrue(read.getNPReplUpgrade());
        assertEquals(10, read.getProductVersion().getMajorVersion());
        assertFalse(read.isEnterpriseEdition());
        assertEquals(-999, read.getClientFCMonitorInterval());
    }

    @Test
    public void versionZeroSendsOnlyTheFaultTolerantFlag() throws IOException
    {
        byte[] wire = bytes(new BrokerConnectParms(8, true, true, client((short) 0), 30, false));
        // A version 0 reply is 11 bytes, so any field added to that layout fails here.
        assertEquals(2 + 8 + 1, wire.length);
        BrokerConnectParms read = BrokerConnectParms.unserialize(new ByteArrayInputStream(wire));
        assertTrue(read.getFaultTolerantBroker());
        // The third argument was true, but version 0 does not carry it, so it reads back false.
        assertFalse(read.getNPReplUpgrade());
    }

    @Test
    public void lengthIsTheVersionFourPacket() throws IOException
    {
        ClientConnectParms client = client((short) 4);
        // length() must equal the real serialized size at version 4.
        assertEquals(client.length(), bytes(client).length);
        BrokerConnectParms broker = new BrokerConnectParms(8, true, false, client, 30, true);
        assertEquals(broker.length(), bytes(broker).length);
        BrokerConnectParms read = BrokerConnectParms.unserialize(
            (DataInput) new DataInputStream(new ByteArrayInputStream(bytes(broker))));
        // Serializing the decoded reply again must give identical bytes, so every version 4 field
        // survives the round trip.
        assertArrayEquals(bytes(broker), bytes(read));
    }

    @Test
    public void truncatedPacketEndsInEOFException() throws IOException
    {
        byte[] wire = bytes(client((short) 4));
        try
        {
            // With the last byte cut off, the final read reaches end of stream, which
            // DataInputStream reports as EOFException.
            ClientConnectParms.unserialize(new ByteArrayInputStream(Arrays.copyOf(wire, wire.length - 1)));
            fail("read past the end");
        }
        catch (EOFException expected)
        {
        }
    }
}
