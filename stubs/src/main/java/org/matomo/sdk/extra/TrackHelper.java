/*
 * Stand-in for the Matomo Android tracker SDK's TrackHelper (org.matomo.sdk.extra.TrackHelper):
 * builds an event with custom dimensions and queues it on a Tracker.
 */
package org.matomo.sdk.extra;

import org.matomo.sdk.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds events only from custom dimensions, category and action, as query-parameter maps; the
 * public Matomo TrackHelper's event builder also offers name and value setters.
 */
public class TrackHelper {
    private final Map<String, String> params = new LinkedHashMap<>();

    private TrackHelper() {
    }

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public TrackHelper dimension(int id, String value) {
        params.put("dimension" + id, value);
        return this;
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(this, category, action);
    }

    public static class EventBuilder {
        private final TrackHelper helper;
        private final String category;
        private final String action;

        EventBuilder(TrackHelper helper, String category, String action) {
            this.helper = helper;
            this.category = category;
            this.action = action;
        }

        public void with(Tracker tracker) {
            Map<String, String> event = new LinkedHashMap<>(helper.params);
            event.put("e_c", category);
            event.put("e_a", action);
            tracker.track(event);
        }
    }
}
