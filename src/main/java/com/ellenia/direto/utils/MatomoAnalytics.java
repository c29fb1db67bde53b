package com.ellenia.direto.utils;

import android.content.Context;

import com.ellenia.direto.repositories.AddressRepository;
import com.ellenia.direto.repositories.UserRepository;

import org.matomo.sdk.Matomo;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.TrackerBuilder;
import org.matomo.sdk.extra.TrackHelper;

public class MatomoAnalytics {
    /**
     * Holds the create factory.
     */
    public static final Companion Companion = new Companion((byte) 0);
    private final Tracker tracker;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        /**
         * Each call builds a new instance with its own Tracker.
         */
        public static MatomoAnalytics create(Context context) {
            return new MatomoAnalytics(TrackerBuilder.createDefault("https://analytics.example/matomo.php", 1).build(Matomo.getInstance(context)), (byte) 0);
        }
    }

    /**
     * The current AppSettings userId becomes the event value as a string.
     */
    public static void trackWithUserId(MatomoAnalytics matomoAnalytics, String screen, String action) {
        AppSettings.Companion companion = AppSettings.Companion;
        matomoAnalytics.trackEvent(screen, action, String.valueOf(AppSettings.Companion.getInstance().userId));
    }

    /**
     * Slots 1 and 2 get "1" or "0" for logged-in and has-address. The event name is "android_" +
     * name + "__" + action; for example, name "cart" and action "open" give "android_cart__open".
     */
    public final void trackEvent(String name, String action, String value) {
        UserRepository.Companion companion = UserRepository.Companion;
        String isLoggedIn = UserRepository.Companion.isLoggedIn() ? "1" : "0";
        com.ellenia.direto.repositories.AddressRepository.Companion companion2 = AddressRepository.Companion;
        String hasAddress = com.ellenia.direto.repositories.AddressRepository.Companion.hasAddress() ? "1" : "0";
        StringBuilder stringBuilder = new StringBuilder("android_");
        stringBuilder.append(name);
        stringBuilder.append("__");
        stringBuilder.append(action);
        TrackHelper.track().dimension(1, isLoggedIn).dimension(2, hasAddress).event(stringBuilder.toString(), value).with(this.tracker);
    }

    private MatomoAnalytics(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * The byte argument is ignored.
     */
    public MatomoAnalytics(Tracker tracker, byte marker) {
        this(tracker);
    }
}
