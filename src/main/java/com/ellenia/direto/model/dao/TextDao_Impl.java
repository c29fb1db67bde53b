/*
 * Room data access for the text table. insertTexts writes every given Text inside one transaction
 * using INSERT OR REPLACE. findText returns LiveData that reruns its query each time the text
 * table is invalidated. The constructor builds the insertion adapter, which maps a Text's four
 * nullable fields onto statement parameters in column order. findText binds its arguments once
 * into a pooled query; the LiveData's callable reuses that query on every run and releases it when
 * finalized.
 */
package com.ellenia.direto.model.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ellenia.direto.model.entity.Text;

import java.util.concurrent.Callable;

public final class TextDao_Impl implements TextDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<Text> __insertionAdapterOfText;

    public TextDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfText = new EntityInsertionAdapter<Text>(roomDatabase) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that conflicts on a key constraint is replaced instead of
                // failing the insert; bind fills the four placeholders in the column order written
                // here.
                return "INSERT OR REPLACE INTO `text` (`uid`,`stores_id`,`key`,`value`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Text text) {
                // Parameter indexes are 1-based and follow the column list in createQuery; a null
                // field is bound as SQL NULL instead of being unboxed, which would throw
                // NullPointerException.
                if (text.uid == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, text.uid.longValue());
                }
                if (text.storesId == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindLong(2, text.storesId.longValue());
                }
                if (text.key == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, text.key);
                }
                if (text.value == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, text.value);
                }
            }
        };
    }

    @Override
    public void insertTexts(Text... texts) {
        // setTransactionSuccessful() is the last step inside try; the finally call runs even when the
        // insert throws, so an exception skips it but never endTransaction().
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter inserts each element of the varargs array; with zero texts nothing is
            // written, but the transaction still begins and commits.
            this.__insertionAdapterOfText.insert(texts);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public LiveData<Text> findText(long storesId, String textKey) {
        // The query comes from Room's pool with room for two arguments; LIMIT 1 means at most one
        // row is read, even when several rows share the store id and key.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM text WHERE stores_id = ? AND `key` = ? LIMIT 1", 2);
        query.bindLong(1, storesId);
        // A null textKey becomes `key` = NULL, which SQL never treats as true, so the LiveData
        // yields null rather than rows whose key is null.
        if (textKey == null) {
            // binding type 1 marks the argument as NULL
            query.bindNull(2);
        } else {
            query.bindString(2, textKey);
        }
        // The LiveData observes the text table and runs the callable again after each
        // invalidation; false means call runs outside a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"text"}, false, new Callable<Text>() {
            @Override
            protected void finalize() {
                query.release();
            }

            @Override
            public Text call() throws Exception {
                // Stays null unless the stores_id column holds a value.
                Long rowStoresId = null;
                Cursor cursor = DBUtil.query(TextDao_Impl.this.__db, query, false);
                try {
                    // Columns are looked up by name and a missing one throws, so the mapping does
                    // not depend on the column order of SELECT *.
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                    int storesIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stores_id");
                    int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                    Text text = null;
                    // moveToFirst is false when no row matches; text then stays null and the
                    // LiveData emits null.
                    if (cursor.moveToFirst()) {
                        Long uid = cursor.isNull(uidIndex) ? null : Long.valueOf(cursor.getLong(uidIndex));
                        if (!cursor.isNull(storesIdIndex)) {
                            rowStoresId = Long.valueOf(cursor.getLong(storesIdIndex));
                        }
                        // Cursor.getString returns null for a NULL column, so key and value can
                        // also be null.
                        text = new Text(uid, rowStoresId, cursor.getString(keyIndex), cursor.getString(valueIndex));
                    }
                    return text;
                } finally {
                    cursor.close();
                }
            }
        });
    }
}
