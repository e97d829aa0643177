// Stand-in for the maker's network-link library, which no registry serves: only what the
// connection layer calls, over java.nio.
package com.bradetec.blackbird.evs;

/**
 * A failure of a network link. Checked, and not an IOException; the IOException that caused it is
 * the extended exception.
 */
public class EEvsIOException extends Exception
{
    private final Exception m_extendedException;

    public EEvsIOException(Exception extendedException)
    {
        super(extendedException.getMessage(), extendedException);
        m_extendedException = extendedException;
    }

    public Exception getExtendedException()
    {
        return m_extendedException;
    }
}
