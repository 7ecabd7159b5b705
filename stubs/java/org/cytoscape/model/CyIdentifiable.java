// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.model;

import java.util.concurrent.atomic.AtomicLong;

/** Anything with a SUID; all SUIDs come from one counter. */
public abstract class CyIdentifiable {

    private static final AtomicLong NEXT_SUID = new AtomicLong();

    private final Long suid = NEXT_SUID.incrementAndGet();

    public Long getSUID() {
        return suid;
    }
}
