/*
 * Adapts an EVS network link to the ProgressServerSocket API. accept() wraps each link returned by
 * the server link in a ProgressEvsSocket that shares this socket's config, and close() shuts the
 * server link down. When the config is non-blocking, the constructor opens a Selector that
 * accept() waits on, using the shared m_netResult, until a link is ready. close() uses its own
 * short-lived selector and result instead. Link-layer EEvsIOExceptions are converted to
 * IOException, and an IOException carried inside one is rethrown as it is.
 */
package progress.message.net.evs;

import com.bradetec.blackbird.evs.EEvsIOException;
import com.bradetec.blackbird.evs.nio.nwlink.IEvsNetworkLink;
import com.bradetec.blackbird.evs.nio.nwlink.INetworkLinkConfig;
import com.bradetec.blackbird.evs.nio.nwlink.util.SelectableNetworkLinkResult;

import java.io.IOException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.Selector;

import progress.message.net.ProgressServerSocket;
import progress.message.net.ProgressSocket;

public class ProgressEvsServerSocket extends ProgressServerSocket
{
	private final static boolean DEBUG = false;
	private final static boolean DEBUG_UNEXPECTED	= DEBUG && false;

	IEvsNetworkLink          m_link                 = null;
	INetworkLinkConfig       m_config               = null;
    /**
     * Opened only for non-blocking configs; close() closes it in its finally block.
     */
    private Selector m_selector = null;
    /**
     * Reused by every accept() call: each m_link.accept fills it and select() waits on it, so
     * concurrent accept() calls share one result object.
     */
    private final SelectableNetworkLinkResult m_netResult = new SelectableNetworkLinkResult();

	public ProgressEvsServerSocket(IEvsNetworkLink serverLink, INetworkLinkConfig config) throws IOException
	{
		super();
		m_link      = serverLink;
		m_config    = config;
		if (!m_config.getBlockingIO())
		{
			m_selector = Selector.open();
		}
	}

	public ProgressSocket accept() throws IOException
	{
		IEvsNetworkLink  link = null;
		
		try
		{
		    link = m_link.accept (m_netResult);
            // A null link means none is ready yet, so the loop waits on the selector and calls
            // accept again until a link arrives.
            while (true)
            {
                if (link != null)
                    break;
                try
			    {
                    try {
                        m_netResult.select(m_selector, false);
                    }
                    catch (ClosedSelectorException cse) {
                        IOException e = new IOException (cse.getMessage());
                        e.initCause(cse);
                        throw e;
                    }
                } catch (Throwable t) {
                    // a link may still be ready even though the select failed
                    link = m_link.accept (m_netResult);
                    // The select failure is rethrown only if this retry also yields no link.
                    if (link != null)
                        break;
                    throw t;
                }
                link = m_link.accept (m_netResult);
            }
		}
		catch (EEvsIOException eeioe)
		{
            // An IOException carried inside the EVS exception is rethrown unchanged; otherwise the
            // EVS message is wrapped in a new IOException with the EVS exception as its cause.
            Exception e = eeioe.getExtendedException();
            if (e != null && e instanceof IOException) {
                throw (IOException)e;
            }
            IOException ioe = new IOException (eeioe.getMessage());
            ioe.initCause(eeioe);
            throw ioe;
		}
		return new ProgressEvsSocket (link, m_config);
	}
	
	public void close() throws IOException
	{
        Selector closeSelector = null;
        SelectableNetworkLinkResult closeNetResult = new SelectableNetworkLinkResult();
        try {
            // close(result, false) returns false while the close is still pending. The selector is
            // opened only on the first such return, and each pass waits on it before trying again.
            while (!m_link.close(closeNetResult, false)) {
                if (closeSelector == null)
                    closeSelector = Selector.open();
                try {
                    closeNetResult.select(closeSelector, false);
                }
                catch (ClosedSelectorException cse) {
                    IOException e = new IOException (cse.getMessage());
                    e.initCause(cse);
                    throw e;
                }
            }
        } catch (Throwable t) {
            // On any failure, blockingOps is cleared and close is called again with true to force
            // the close, then the original failure is rethrown as an IOException. An
            // EEvsIOException from the forced close is thrown instead of the original failure.
            closeNetResult.blockingOps = 0;
            try {
                m_link.close(closeNetResult, true);
            } catch (EEvsIOException eeioe) {
                Exception e = eeioe.getExtendedException();
                if (e != null && e instanceof IOException) {
                    throw (IOException)e;
                }
                IOException ioe = new IOException (eeioe.getMessage());
                ioe.initCause(eeioe);
                throw ioe;
            }
            if (t != null && t instanceof IOException) {
                throw (IOException)t;
            }
            else if (t instanceof EEvsIOException) {
                EEvsIOException cause = (EEvsIOException)t;
                Exception e = cause.getExtendedException();
                if (e != null && e instanceof IOException) {
                    throw (IOException)e;
                }
            }
            IOException ioe = new IOException (t.getMessage());
            ioe.initCause(t);
            throw ioe;
        } finally {
            // Both selectors are closed whether or not the close succeeded, and errors from
            // closing them are ignored, so the accept selector is released even when the close
            // fails.
            if (closeSelector != null) {
                try {
                    closeSelector.close();
                }
                catch (IOException ioe) {}
            }
            if (m_selector != null) {
                try {
                    m_selector.close();
                }
                catch (IOException ioe) {}
            }
        }
	}
	
    //----------------------------------------------------------------------
    // Private Helper Functions
    //----------------------------------------------------------------------

    private final void debug(final String string)
    {
        debug(string, null);
    }
    
    private final void debug(final String string, final Throwable t)
    {
        if (t != null) {
            System.out.println(m_link + ": " + string + " Related Exception: " + t.getMessage());
            t.printStackTrace();
        }
        else {
            System.out.println(m_link + ": " + string);
        }
    }

	public int getPort()
	{
		// Returns 0 when no link was supplied.
		return m_link != null ? m_link.getLocalPort() : 0;
	}
}
