/*
 * Stand-in for the Matomo Android tracker SDK's Tracker (org.matomo.sdk.Tracker): events are
 * completed with the site id and queued in memory; nothing is sent.
 */
package org.matomo.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final int siteId;
    private final List<Map<String, String>> queue = new ArrayList<>();

    Tracker(int siteId) {
        this.siteId = siteId;
    }

    /**
     * Queues the event's query parameters with the site id and the time it was tracked.
     */
    public synchronized void track(Map<String, String> params) {
        params.put("idsite", String.valueOf(siteId));
        params.put("rec", "1");
        params.put("_ts", String.valueOf(System.currentTimeMillis()));
        queue.add(params);
    }

    /**
     * The queued events, oldest first.
     */
    public synchronized List<Map<String, String>> getQueue() {
        return Collections.unmodifiableList(new ArrayList<>(queue));
    }
}
