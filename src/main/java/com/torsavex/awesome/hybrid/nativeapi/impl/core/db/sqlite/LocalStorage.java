package com.torsavex.awesome.hybrid.nativeapi.impl.core.db.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torsavex.awesome.hybrid.nativeapi.impl.core.db.sqlite.utils.DLog;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.db.sqlite.utils.Utils;

/**
 * Key-value store of the H5 pages (getSharePreferences / setSharePreferences), kept in an SQLite
 * table with the value Java-serialized by Utils. Every instance opens the same database file, and
 * each read or write closes it again.
 */
public class LocalStorage extends SQLiteOpenHelper {

    private static final String TAG = "LocalStorage";
    private static final String DATABASE_NAME = "hybrid_local_storage.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "local_storage";
    private static final String COLUMN_KEY = "item_key";
    private static final String COLUMN_VALUE = "item_value";

    public LocalStorage(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COLUMN_KEY + " TEXT PRIMARY KEY, "
                + COLUMN_VALUE + " BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Null when the key was never set or its value can't be read back.
     */
    public String getItem(String key) {
        if (key == null) {
            return null;
        }
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{COLUMN_VALUE},
                COLUMN_KEY + " = ?", new String[]{key}, null, null, null)) {
            if (cursor.moveToFirst()) {
                Object value = Utils.deserialize(cursor.getBlob(0));
                return value instanceof String ? (String) value : null;
            }
        } catch (Exception e) {
            DLog.logError(TAG, e);
        } finally {
            close();
        }
        return null;
    }

    /**
     * Replaces any earlier value of the key; a null value removes the key.
     */
    public boolean setItem(String key, String value) {
        if (key == null) {
            return false;
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (value == null) {
                db.delete(TABLE, COLUMN_KEY + " = ?", new String[]{key});
                return true;
            }
            ContentValues values = new ContentValues();
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, Utils.serialize(value));
            return db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (Exception e) {
            DLog.logError(TAG, e);
            return false;
        } finally {
            close();
        }
    }
}
