/*
 * Stand-in for the Matomo Android tracker SDK's TrackerBuilder (org.matomo.sdk.TrackerBuilder):
 * holds the site id and builds a Tracker with it; the endpoint is not kept, as nothing is sent.
 */
package org.matomo.sdk;

public class TrackerBuilder {
    private final int siteId;

    private TrackerBuilder(int siteId) {
        this.siteId = siteId;
    }

    public static TrackerBuilder createDefault(String apiUrl, int siteId) {
        return new TrackerBuilder(siteId);
    }

    public Tracker build(Matomo matomo) {
        return new Tracker(siteId);
    }
}
