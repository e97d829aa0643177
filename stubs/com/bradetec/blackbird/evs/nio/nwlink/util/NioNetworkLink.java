// Stand-in for the maker's network-link library, which no registry serves: only what the
// connection layer calls, over java.nio.
package com.bradetec.blackbird.evs.nio.nwlink.util;

import com.bradetec.blackbird.evs.EEvsIOException;
import com.bradetec.blackbird.evs.nio.nwlink.IEvsNetworkLink;
import com.bradetec.blackbird.evs.nio.nwlink.INetworkLinkConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

/**
 * A link over a listening ServerSocketChannel, or over a SocketChannel that it accepted. Accepted
 * links block, so their streams can be read and written as plain streams.
 */
public class NioNetworkLink implements IEvsNetworkLink
{
    private final ServerSocketChannel m_server;
    private final SocketChannel m_socket;
    private final InputStream m_in;
    private final OutputStream m_out;

    private NioNetworkLink(ServerSocketChannel server, SocketChannel socket) throws IOException
    {
        m_server = server;
        m_socket = socket;
        m_in = socket != null ? socket.socket().getInputStream() : null;
        m_out = socket != null ? socket.socket().getOutputStream() : null;
    }

    /**
     * Opens a link listening on the loopback port (0 for any), blocking or not as config says.
     */
    public static NioNetworkLink listen(int port, INetworkLinkConfig config) throws EEvsIOException
    {
        try
        {
            ServerSocketChannel server = ServerSocketChannel.open();
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            server.configureBlocking(config.getBlockingIO());
            return new NioNetworkLink(server, null);
        }
        catch (IOException e)
        {
            throw new EEvsIOException(e);
        }
    }

    public IEvsNetworkLink accept(SelectableNetworkLinkResult result) throws EEvsIOException
    {
        try
        {
            SocketChannel socket = m_server.accept();
            if (socket == null)
            {
                result.channel = m_server;
                result.blockingOps = SelectionKey.OP_ACCEPT;
                return null;
            }
            socket.configureBlocking(true);
            return new NioNetworkLink(null, socket);
        }
        catch (IOException e)
        {
            throw new EEvsIOException(e);
        }
    }

    /** Closes at once, so it never has to be waited for. */
    public boolean close(SelectableNetworkLinkResult result, boolean force) throws EEvsIOException
    {
        try
        {
            if (m_server != null)
                m_server.close();
            else
                m_socket.close();
            return true;
        }
        catch (IOException e)
        {
            throw new EEvsIOException(e);
        }
    }

    public int getLocalPort()
    {
        return m_server != null ? m_server.socket().getLocalPort() : m_socket.socket().getLocalPort();
    }

    public InputStream getInputStream()
    {
        return m_in;
    }

    public OutputStream getOutputStream()
    {
        return m_out;
    }
}
