// Stand-in for the maker's network-link library, which no registry serves: only what the
// connection layer calls, over java.nio.
package com.bradetec.blackbird.evs.nio.nwlink;

public interface INetworkLinkConfig
{
    /** True when the link's calls block, false when they return at once and are selected on. */
    boolean getBlockingIO();
}
