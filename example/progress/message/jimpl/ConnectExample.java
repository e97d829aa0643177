/*
 * Runs a connect handshake over loopback within one process. A client thread opens a plain Socket
 * to a ProgressEvsServerSocket, writes its ClientConnectParms and reads back a BrokerConnectParms.
 * Meanwhile the main thread accepts the connection, reads the client's parameters and answers with
 * broker parameters built from them. The wire orders the two sides, since each one reads only what
 * the other has already written. After joining the client, it prints the connection metadata and
 * closes the accepted socket before the listener.
 */
package progress.message.jimpl;

import com.bradetec.blackbird.evs.nio.nwlink.INetworkLinkConfig;
import com.bradetec.blackbird.evs.nio.nwlink.util.NioNetworkLink;

import java.io.DataInput;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;

import progress.message.net.ProgressSocket;
import progress.message.net.evs.ProgressEvsServerSocket;
import progress.message.util.VersionData;
import progress.message.zclient.BrokerConnectParms;
import progress.message.zclient.ClientConnectParms;

/**
 * Opens a connection as the connection layer does: a client sends its connect parameters over
 * loopback, the server side accepts it and answers with the broker's.
 */
public class ConnectExample
{
    public static void main(String[] args) throws Exception
    {
        // INetworkLinkConfig has only getBlockingIO, so a lambda serves, and the same config
        // object goes to both the link and the server socket.
        INetworkLinkConfig config = () -> false; // non-blocking
        // Port 0 binds a free loopback port, and the client learns which one through getPort.
        final ProgressEvsServerSocket serverSocket =
            new ProgressEvsServerSocket(NioNetworkLink.listen(0, config), config);

        Thread client = new Thread(() -> {
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), serverSocket.getPort()))
            {
                // The client writes before it reads because the server side unserializes the
                // client's parameters before it sends anything, so reading first would leave both
                // sides waiting.
                new ClientConnectParms(65536, 30000, 0, 0, -1).serialize(socket.getOutputStream());
                // A DataInputStream is an InputStream too: the cast picks the DataInput variant.
                BrokerConnectParms reply =
                    BrokerConnectParms.unserialize((DataInput) new DataInputStream(socket.getInputStream()));
                System.out.println("Client read: " + reply);
                VersionData version = reply.getProductVersion();
                System.out.println("Broker product version: " + version.getName() + " " + version.getMajorVersion()
                    + "." + version.getMinorVersion() + "." + version.getPointVersion() + " B " + version.getBuildNumber());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        });
        client.start();

        // The listener is bound before the client thread starts, so the connect is queued whether
        // it comes before or after this call.
        ProgressSocket socket = serverSocket.accept();
        ClientConnectParms clientParms = ClientConnectParms.unserialize(socket.getInputStream());
        System.out.println("Server read: " + clientParms);
        // The reply takes clientParms so it can match the client's protocol version, as
        // ConnectParmsTest checks.
        new BrokerConnectParms(1048576, false, false, clientParms, 30, false).serialize(socket.getOutputStream());
        // Joining here lets the client's lines print before the metadata, and keeps the socket
        // open until the client has read the reply.
        client.join();

        ConnectionMetaData metaData = new ConnectionMetaData();
        System.out.println("JMS version: " + metaData.getJMSVersion());
        System.out.println("Provider: " + metaData.getJMSProviderName() + " " + metaData.getProviderVersion());
        socket.close();
        serverSocket.close();
    }
}
