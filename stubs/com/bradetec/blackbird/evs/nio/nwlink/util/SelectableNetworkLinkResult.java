// Stand-in for the maker's network-link library, which no registry serves: only what the
// connection layer calls, over java.nio.
package com.bradetec.blackbird.evs.nio.nwlink.util;

import java.io.IOException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.Selector;

/**
 * What the last call of a non-blocking link is waiting for: a channel and its blocking ops.
 */
public class SelectableNetworkLinkResult
{
    public int blockingOps;

    SelectableChannel channel;

    /**
     * Waits on selector until the recorded channel is ready for blockingOps; with now, only checks.
     */
    public void select(Selector selector, boolean now) throws IOException
    {
        channel.register(selector, blockingOps);
        if (now)
            selector.selectNow();
        else
            selector.select();
        selector.selectedKeys().clear();
    }
}
