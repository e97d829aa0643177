package progress.message.net;

import java.io.IOException;

/**
 * A listening socket of the connection layer, whatever network library is under it.
 */
public abstract class ProgressServerSocket
{
    public abstract ProgressSocket accept() throws IOException;

    public abstract void close() throws IOException;

    public abstract int getPort();
}
