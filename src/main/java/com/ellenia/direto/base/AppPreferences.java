package com.ellenia.direto.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences file: one object, reached as instance, getInstance() or get().
 */
public class AppPreferences {
    private static final String NAME = "app_preferences";

    public static final AppPreferences instance = new AppPreferences();

    public static AppPreferences getInstance() {
        return instance;
    }

    public static AppPreferences get() {
        return instance;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences preferences() {
        return preferences(DeliveryApplication.getInstance());
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    /**
     * The code of the store the user chose to keep (key "selected_store"), or null.
     */
    public String getSelectedStore(Context context) {
        return preferences(context).getString("selected_store", null);
    }
}
