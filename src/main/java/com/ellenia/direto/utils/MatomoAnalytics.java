/*
 * Sends Matomo events through one Tracker built by Companion.create. Every event carries two
 * custom dimensions, read from the repositories at send time: dimension 1 is the login state and
 * dimension 2 is whether an address exists, each sent as "1" or "0".
 */
package com.ellenia.direto.utils;

import android.content.Context;

import com.ellenia.direto.repositories.AddressRepository;
import com.ellenia.direto.repositories.UserRepository;

import org.matomo.sdk.Matomo;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.TrackerBuilder;
import org.matomo.sdk.extra.TrackHelper;

public class MatomoAnalytics {
    public static final Companion Companion = new Companion();
    private final Tracker tracker;

    public static final class Companion {
        private Companion() {
        }

        public static MatomoAnalytics create(Context context) {
            // Builds a default tracker for site id 1 on the shared Matomo instance of the given
            // context.
            return new MatomoAnalytics(TrackerBuilder.createDefault("https://analytics.example/matomo.php", 1).build(Matomo.getInstance(context)));
        }
    }

    /**
     * The event value is the userId from AppSettings, converted with String.valueOf.
     */
    public static void trackWithUserId(MatomoAnalytics matomoAnalytics, String screen, String action) {
        matomoAnalytics.trackEvent(screen, action, String.valueOf(AppSettings.Companion.getInstance().userId));
    }

    public final void trackEvent(String name, String action, String value) {
        String isLoggedIn = UserRepository.Companion.isLoggedIn() ? "1" : "0";
        String hasAddress = AddressRepository.Companion.hasAddress() ? "1" : "0";
        // The category combines name and action, and the value becomes the Matomo event action:
        // trackEvent("cart", "open", "42") sends category "android_cart__open" with action "42".
        TrackHelper.track().dimension(1, isLoggedIn).dimension(2, hasAddress).event("android_" + name + "__" + action, value).with(this.tracker);
    }

    public MatomoAnalytics(Tracker tracker) {
        this.tracker = tracker;
    }
}
