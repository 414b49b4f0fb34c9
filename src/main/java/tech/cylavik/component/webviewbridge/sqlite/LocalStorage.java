/*
 * Keeps string values under unique string keys in one table of a private SQLite database. Every
 * instance opens its database through one process-wide helper, which creates the table on first
 * open; set, get, remove and clear then each run statements against that database.
 */
package tech.cylavik.component.webviewbridge.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 页面与 RN 共用的键值存储，存放在应用私有的 sqlite 数据库中
 */
public class LocalStorage {

    private static final String DATABASE_NAME = "webview_bridge_storage.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "local_storage";
    private static final String COLUMN_KEY = "key";
    private static final String COLUMN_VALUE = "value";

    /**
     * Created once under the class lock and shared by all instances, so they all reach the same
     * database.
     */
    private static OpenHelper sHelper;

    private final SQLiteDatabase database;

    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COLUMN_KEY + " TEXT PRIMARY KEY, "
                    + COLUMN_VALUE + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public LocalStorage(Context context) {
        synchronized (LocalStorage.class) {
            if (sHelper == null) {
                // The application context lets the shared helper outlive whatever context the
                // caller passed in.
                sHelper = new OpenHelper(context.getApplicationContext());
            }
        }
        database = sHelper.getWritableDatabase();
    }

    public void set(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_VALUE, value);
        // The key column is the primary key, so replace deletes any row with that key and inserts
        // the new one; setting "a" twice leaves one row holding the second value.
        database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String get(String key) {
        Cursor cursor = database.query(TABLE, new String[]{COLUMN_VALUE}, COLUMN_KEY + " = ?",
                new String[]{key}, null, null, null);
        try {
            // Null both when the key is absent and when its stored value is null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * @return 被删除的值，没有时为 null
     */
    public String remove(String key) {
        String old = get(key);
        database.delete(TABLE, COLUMN_KEY + " = ?", new String[]{key});
        return old;
    }

    public void clear() {
        database.delete(TABLE, null, null);
    }
}
