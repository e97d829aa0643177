/*
 * Runs ProgressEvsServerSocket over a loopback NioNetworkLink in both blocking modes. The
 * non-blocking test runs the client in a CompletableFuture so the test thread can accept, read the
 * client parameters and write the broker reply, then takes the future's result to check what the
 * client decoded. The blocking test checks that closing an accepted socket ends the peer's stream,
 * and that accept after close throws IOException.
 */
package progress.message.net.evs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.blackbird.evs.nio.nwlink.INetworkLinkConfig;
import com.bradetec.blackbird.evs.nio.nwlink.util.NioNetworkLink;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;

import progress.message.net.ProgressSocket;
import progress.message.zclient.BrokerConnectParms;
import progress.message.zclient.ClientConnectParms;

public class ProgressEvsServerSocketTest
{
    /**
     * The lambda captures blocking, and the same config goes to both the link and the server
     * socket.
     */
    private static ProgressEvsServerSocket listen(boolean blocking) throws Exception
    {
        INetworkLinkConfig config = () -> blocking;
        return new ProgressEvsServerSocket(NioNetworkLink.listen(0, config), config);
    }

    @Test(timeout = 10000)
    public void handshakeOverNonBlockingLink() throws Exception
    {
        ProgressEvsServerSocket server = listen(false);
        CompletableFuture<BrokerConnectParms> reply = CompletableFuture.supplyAsync(() -> {
            try
            {
                // Connecting after accept has started exercises the case where nothing is pending
                // yet on the non-blocking channel.
                Thread.sleep(200); // accept() is waiting on its selector by now
            }
            catch (InterruptedException e)
            {
                // A Supplier cannot throw checked exceptions, so they are wrapped, and reply.get
                // then fails the test with an ExecutionException.
                throw new RuntimeException(e);
            }
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getPort()))
            {
                new ClientConnectParms(4096, 5000, 7, 9, -1).serialize(socket.getOutputStream());
                return BrokerConnectParms.unserialize((DataInput) new DataInputStream(socket.getInputStream()));
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
        ProgressSocket socket = server.accept();
        ClientConnectParms client = ClientConnectParms.unserialize(socket.getInputStream());
        // 7 and 9 are the third and fourth constructor arguments on the client side.
        assertEquals(7, client.getResumeSocketId());
        assertEquals(9, client.getClientResumeSeqNr());
        new BrokerConnectParms(8192, true, false, client, 30, true).serialize(socket.getOutputStream());

        BrokerConnectParms broker = reply.get();
        // 8192 and 30 are the first and fifth arguments of the reply written above, read back on
        // the client.
        assertEquals(8192, broker.getBrokerTransactionBufferSize());
        assertEquals(30, broker.getClientFCMonitorInterval());
        assertTrue(broker.supportsBrokerFcEvents() && broker.isEnterpriseEdition() && broker.getFaultTolerantBroker());
        assertTrue(broker.toString().startsWith("Version=4,"));
        assertEquals(134, broker.getProductVersion().getBuildNumber());
        socket.close();
        server.close();
    }

    @Test(timeout = 10000)
    public void blockingAcceptAndAcceptAfterClose() throws Exception
    {
        ProgressEvsServerSocket server = listen(true);
        try (Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getPort()))
        {
            server.accept().close();
            // A read of -1 shows that closing the accepted link reached the client as end of
            // stream.
            assertEquals(-1, client.getInputStream().read());
        }
        server.close();
        try
        {
            // The test passes only if the closed listener is reported as an IOException, since any
            // other exception type escapes the catch.
            server.accept();
            fail("accept() after close()");
        }
        catch (IOException expected)
        {
        }
    }
}
