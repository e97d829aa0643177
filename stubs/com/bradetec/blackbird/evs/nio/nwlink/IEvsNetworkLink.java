// Stand-in for the maker's network-link library, which no registry serves: only what the
// connection layer calls, over java.nio.
package com.bradetec.blackbird.evs.nio.nwlink;

import com.bradetec.blackbird.evs.EEvsIOException;
import com.bradetec.blackbird.evs.nio.nwlink.util.SelectableNetworkLinkResult;

import java.io.InputStream;
import java.io.OutputStream;

public interface IEvsNetworkLink
{
    /**
     * Returns the next pending connection of a listening link. When none is pending on a
     * non-blocking link it returns null and records in result what to wait for.
     */
    IEvsNetworkLink accept(SelectableNetworkLinkResult result) throws EEvsIOException;

    /** Returns true once the link is closed. */
    boolean close(SelectableNetworkLinkResult result, boolean force) throws EEvsIOException;

    int getLocalPort();

    /** The streams of an accepted link. */
    InputStream getInputStream();

    OutputStream getOutputStream();
}
