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
            public String a() {
                // OR REPLACE makes a conflicting row be overwritten instead of failing the insert.
                return "INSERT OR REPLACE INTO `text` (`uid`,`stores_id`,`key`,`value`) VALUES (?,?,?,?)";
            }

            @Override
            public void a(SupportSQLiteStatement supportSQLiteStatement, Text text) {
                // Bind positions 1 to 4 follow the column order of the INSERT; each nullable field
                // gets its own null branch.
                if (text.uid == null) {
                    supportSQLiteStatement.a(1);
                } else {
                    supportSQLiteStatement.a(1, text.uid.longValue());
                }
                if (text.storesId == null) {
                    supportSQLiteStatement.a(2);
                } else {
                    supportSQLiteStatement.a(2, text.storesId.longValue());
                }
                if (text.key == null) {
                    supportSQLiteStatement.a(3);
                } else {
                    supportSQLiteStatement.a(3, text.key);
                }
                if (text.value == null) {
                    supportSQLiteStatement.a(4);
                } else {
                    supportSQLiteStatement.a(4, text.value);
                }
            }
        };
    }

    @Override
    public void insertTexts(Text... texts) {
        // g() is the last step inside try; the finally call runs even when the insert throws, so
        // an exception skips g() but never f().
        this.__db.d();
        this.__db.e();
        try {
            this.__insertionAdapterOfText.a(texts);
            this.__db.g();
        } finally {
            this.__db.f();
        }
    }

    @Override
    public LiveData<Text> findText(long storesId, String textKey) {
        // Two arguments: storesId goes to position 1 and textKey to position 2.
        final RoomSQLiteQuery query = RoomSQLiteQuery.a("SELECT * FROM text WHERE stores_id = ? AND `key` = ? LIMIT 1", 2);
        query.a(1, storesId);
        // In SQL, "key = NULL" is never true, so a null textKey matches no row.
        if (textKey == null) {
            // binding type 1 marks the argument as NULL
            query.e[2] = 1;
        } else {
            query.a(2, textKey);
        }
        return this.__db.e.a(new String[]{"text"}, false, new Callable<Text>() {
            @Override
            protected void finalize() {
                query.a();
            }

            @Override
            public Text call() throws Exception {
                Long rowStoresId = null;
                // rowStoresId stays null when the column holds NULL.
                Cursor cursor = DBUtil.a(TextDao_Impl.this.__db, query, false);
                try {
                    // Indices are looked up by column name, so they do not depend on the column
                    // order of SELECT *.
                    int uidIndex = CursorUtil.b(cursor, "uid");
                    int storesIdIndex = CursorUtil.b(cursor, "stores_id");
                    int keyIndex = CursorUtil.b(cursor, "key");
                    int valueIndex = CursorUtil.b(cursor, "value");
                    Text text = null;
                    // call() returns null when no row matches.
                    if (cursor.moveToFirst()) {
                        // isNull is checked first so that a NULL column becomes null and not a
                        // number.
                        Long uid = cursor.isNull(uidIndex) ? null : Long.valueOf(cursor.getLong(uidIndex));
                        if (!cursor.isNull(storesIdIndex)) {
                            rowStoresId = Long.valueOf(cursor.getLong(storesIdIndex));
                        }
                        text = new Text(uid, rowStoresId, cursor.getString(keyIndex), cursor.getString(valueIndex));
                    }
                    return text;
                } finally {
                    // Closing in finally frees the cursor even when reading a row throws.
                    cursor.close();
                }
            }
        });
    }
}
