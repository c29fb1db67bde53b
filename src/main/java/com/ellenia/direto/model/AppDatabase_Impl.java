/*
 * Supplies Room with the open helper, invalidation tracker and table clearing for the single text
 * table, plus one shared TextDao_Impl. The open helper creates the table on a fresh file and drops
 * it when Room rebuilds. It also registers the opened connection for change tracking.
 */
package com.ellenia.direto.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ellenia.direto.model.dao.TextDao;
import com.ellenia.direto.model.dao.TextDao_Impl;

/**
 * Room finds this class by name (AppDatabase + "_Impl"): it creates table text and hands out
 * TextDao_Impl.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile so the double-checked read in textDao sees a fully built DAO from any thread.
     */
    private volatile TextDao textDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1; both identity hashes are the same fixed string.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // uid is the autoincrement key; stores_id, key and value may all be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `text` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `stores_id` INTEGER, `key` TEXT, `value` TEXT)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `text`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                // mDatabase is set first so the tracker works on this open connection.
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Reports every schema as matching, so opening never fails on table layout.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "text-v1", "text-v1");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "text");
    }

    @Override
    public void clearAllTables() {
        // Runs off the main thread in one transaction; if the delete throws, endTransaction rolls
        // it back.
        assertNotMainThread();
        beginTransaction();
        try {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `text`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public TextDao textDao() {
        if (textDao == null) {
            synchronized (this) {
                if (textDao == null) {
                    textDao = new TextDao_Impl(this);
                }
            }
        }
        return textDao;
    }
}
