package progress.message.net.evs;

import com.bradetec.blackbird.evs.EEvsIOException;
import com.bradetec.blackbird.evs.nio.nwlink.IEvsNetworkLink;
import com.bradetec.blackbird.evs.nio.nwlink.INetworkLinkConfig;
import com.bradetec.blackbird.evs.nio.nwlink.util.SelectableNetworkLinkResult;

import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;

import progress.message.net.ProgressSocket;

/**
 * The socket over a link that ProgressEvsServerSocket accepted. Its streams are the link's.
 */
public class ProgressEvsSocket extends ProgressSocket
{
	IEvsNetworkLink          m_link                 = null;

	public ProgressEvsSocket(IEvsNetworkLink link, INetworkLinkConfig config)
	{
		super();
		m_link      = link;
	}

	public InputStream getInputStream()
	{
		return m_link.getInputStream();
	}

	public OutputStream getOutputStream()
	{
		return m_link.getOutputStream();
	}

	public void close() throws IOException
	{
		try
		{
			m_link.close(new SelectableNetworkLinkResult(), true);
		}
		catch (EEvsIOException eeioe)
		{
			// As in ProgressEvsServerSocket: the IOException carried by the EVS layer is
			// preferred, otherwise the EEvsIOException is wrapped and kept as the cause.
			Exception e = eeioe.getExtendedException();
			if (e instanceof IOException) {
				throw (IOException)e;
			}
			IOException ioe = new IOException (eeioe.getMessage());
			ioe.initCause(eeioe);
			throw ioe;
		}
	}
}
