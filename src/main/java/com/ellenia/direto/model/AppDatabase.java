/*
 * Holds one process-wide database, built on first request against the application context.
 */
package com.ellenia.direto.model;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.model.dao.TextDao;

/**
 * The app's Room database (file delivery.db); AppDatabase_Impl is its hand-kept implementation.
 */
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract TextDao textDao();

    /**
     * synchronized keeps two threads from each building a database on first use; later calls
     * return the same instance.
     */
    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            instance = Room.databaseBuilder(DeliveryApplication.getInstance(), AppDatabase.class, "delivery.db").build();
        }
        return instance;
    }
}
