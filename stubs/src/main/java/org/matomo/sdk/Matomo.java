/*
 * Stand-in for the Matomo Android tracker SDK (org.matomo.sdk.Matomo), which no registry serves
 * here. Only what the app calls: one instance per application context.
 */
package org.matomo.sdk;

import android.content.Context;

public class Matomo {
    private static Matomo instance;

    private final Context context;

    private Matomo(Context context) {
        this.context = context;
    }

    public static synchronized Matomo getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new Matomo(context.getApplicationContext());
        }
        return instance;
    }
}
