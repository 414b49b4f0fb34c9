/*
 * Stores byte-array entities under string keys in one SQLite table. The table and column names are
 * salted hashes built from the database name, and each row holds a value, a timestamp, a TTL and a
 * deleted flag. put overwrites by key, remove only sets the flag, and get returns an entity with a
 * null value when a key is missing, deleted or fails to load. A new secret database starts with 5
 * to 9 random rows.
 */
package com.torsavex.galaxy.bra;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import com.torsavex.galaxy.common.base.ByteArrayPool;

import java.util.Random;

class StoreDatabaseImpl extends SQLiteOpenHelper implements Store<Entity<byte[]>> {
    /**
     * These are indexes into mColumns, the projection used by query, so they must follow its
     * order; index 0 is the key.
     */
    private static final int COLUMN_VALUE = 1;
    private static final int COLUMN_LAST_MODIFIED = 2;
    private static final int COLUMN_TTL = 3;
    private static final int COLUMN_DELETED = 4;

    private static final String SALT_TABLE = "8e7fc38a9687cf5ff94fd674b0db912bd8a89a55c9597238356915a1a39b7599";
    private static final String SALT_KEY = "8ea55c4327d5b734a4726df54af5ae7dc4ac5d4efb98a539960c1a2cfecec015";
    private static final String SALT_VALUE = "2335705e8f77d7640edaa433cc863a6a5019d79378aea66c948b9f7e02718afa";
    private static final String SALT_TTL = "06120fbb9e3078087570b68d2ff3c01619a45b2f990a950ff40ab5ec3eb7641f";
    private static final String SALT_DELETED = "d6c1e7386ceb1ec5b09101313380377fab6104151a0ea4a9e2d6f67b6bef39a4";
    private static final String SALT_LASTMODIFIED = "5a66b1429fa9d827c7158e14590dce02bb55c1c11b878cb7612c33ea15708cde";

    private final String mTableName;
    private final String mColumnKey;
    private final String mColumnValue;
    private final String mColumnTTL;
    private final String mColumnDeleted;
    private final String mColumnLastModified;
    private final String[] mColumns;
    private String mName;
    private final Context mContext;
    private final boolean mIsSecret;
    /**
     * Lends the buffers for the decoy rows; insertDirtyData returns each one in its finally block.
     */
    final ByteArrayPool mPool;

    public StoreDatabaseImpl(@NonNull Context context, @NonNull String name, int version, boolean isSecret, ByteArrayPool pool) {
        super(context, name, null, version);
        this.mContext = context;
        this.mName = name;
        // Names depend only on name and the fixed salts. Changing either gives new names, and an
        // existing database then has no matching table, because onCreate runs only for a new file
        // and onUpgrade does nothing.
        // Hashes may start with a digit, which SQL takes only as a quoted identifier.
        String tableHash = CryptoUtils.hashWithSalt(name, SALT_TABLE);
        this.mTableName = quote(tableHash);
        // Each column name hashes tableHash plus that column's salt, salted again, so column names
        // change with both the table and the column.
        this.mColumnKey = quote(CryptoUtils.hashWithSalt(tableHash + SALT_KEY, SALT_KEY));
        this.mColumnValue = quote(CryptoUtils.hashWithSalt(tableHash + SALT_VALUE, SALT_VALUE));
        this.mColumnLastModified = quote(CryptoUtils.hashWithSalt(tableHash + SALT_LASTMODIFIED, SALT_LASTMODIFIED));
        this.mColumnTTL = quote(CryptoUtils.hashWithSalt(tableHash + SALT_TTL, SALT_TTL));
        this.mColumnDeleted = quote(CryptoUtils.hashWithSalt(tableHash + SALT_DELETED, SALT_DELETED));
        // This order defines the cursor indexes that the COLUMN_ constants rely on.
        this.mColumns = new String[]{this.mColumnKey, this.mColumnValue, this.mColumnLastModified, this.mColumnTTL, this.mColumnDeleted};
        this.mIsSecret = isSecret;
        this.mPool = pool;
        try {
            // Opening the database here runs onCreate for a new file. A failure is ignored, and
            // later calls open it again through getWritableDatabase.
            getWritableDatabase();
        } catch (Exception e) {
            // never mind
        }
    }

    private static String quote(String identifier) {
        return "\"" + identifier + "\"";
    }

    @Override
    public boolean contains(String key) {
        Entity<byte[]> entity = get(key);
        // get never returns null and uses a null value for a missing, deleted or failed key, so
        // the value decides the answer.
        return entity != null && entity.value != null;
    }

    public boolean delete() {
        // Deletes the whole database file named at construction, not only this table.
        return mContext.deleteDatabase(mName);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key is the primary key, so replace in put overwrites rows. Timestamp and TTL default
        // to -1, and deleted defaults to 0.
        db.execSQL("CREATE TABLE " + mTableName + " ("
                + mColumnKey + " TEXT PRIMARY KEY, "
                + mColumnValue + " BLOB, "
                + mColumnLastModified + " INTEGER DEFAULT -1, "
                + mColumnTTL + " INTEGER DEFAULT -1,"
                + mColumnDeleted + " INTEGER DEFAULT 0" + ");");

        if (mIsSecret) {
            // The decoys go in during table creation, before any caller data exists.
            insertDirtyData(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public long remove(String key) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = mColumnKey + "=?";
        String[] args = {key};
        ContentValues contentValues = new ContentValues();
        // The row stays in the table: get skips it and contains returns false until a later put
        // resets the flag to 0. The result is the number of rows updated, which is 0 for an
        // unknown key.
        contentValues.put(mColumnDeleted, 1);
        return db.update(mTableName, contentValues, whereClause, args);
    }

    @Override
    public Entity<byte[]> get(String key) {
        Cursor cursor = null;
        Entity<byte[]> result = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String selection = mColumnKey + "=?";
            String[] selectionArgs = {key};
            cursor = db.query(mTableName,
                    mColumns,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null);
            if (cursor != null) {
                // The key is the primary key, so at most one row can match.
                if (cursor.moveToNext()) {
                    // A deleted row falls through to the empty entity at the end.
                    if (cursor.getInt(COLUMN_DELETED) == 0) {
                        result = new Entity<>(cursor.getBlob(COLUMN_VALUE));
                        long lastModified = cursor.getLong(COLUMN_LAST_MODIFIED);
                        long ttl = cursor.getLong(COLUMN_TTL);
                        result.timestamp = lastModified;
                        result.expiration = ttl;
                        return result;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            CloseUitls.closeQuietly(cursor);
        }
        result = new Entity<>(null);
        return result;
    }

    @Override
    public long put(String key, Entity<byte[]> entity) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            return put(database, key, entity);
        } catch (Exception e) {
            // A failure gives -1, the same value SQLiteDatabase.replace returns on error; on
            // success the result is the row ID.
            return -1;
        }
    }

    private long put(SQLiteDatabase db, String key, Entity<byte[]> entity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(mColumnKey, key);
        contentValues.put(mColumnValue, entity.value);
        contentValues.put(mColumnLastModified, entity.timestamp);
        contentValues.put(mColumnTTL, entity.expiration);
        contentValues.put(mColumnDeleted, 0);
        // replace inserts the row or overwrites the one with this key, and either way it clears
        // the deleted flag.
        return db.replace(mTableName, null, contentValues);
    }

    // Fills a new secret table with random decoy rows.
    private void insertDirtyData(SQLiteDatabase db) {
        Random random = new Random();
        // nextInt(5) gives 0 to 4, so the table gets 5 to 9 decoy rows.
        int count = 5 + random.nextInt(5);
        for (int i = 0; i < count; i++) {
            byte[] key = null;
            byte[] value = null;
            try {
                // Only the first 32 bytes form the key text, so the key length stays fixed.
                byte[] buffer = mPool.getBuffer(32);
                key = buffer;
                CryptoUtils.fillRandom(key);
                String keyStr = Utils.bytesToString(key, 0, 32, true);
                // Decoy values are 8 to 107 bytes long (8 + 0..99).
                int valueLen = 8 + random.nextInt(100);
                value = mPool.getBuffer(valueLen);
                CryptoUtils.fillRandom(value);
                // This uses the db passed to onCreate, because calling getWritableDatabase from
                // inside onCreate is a recursive open that SQLiteOpenHelper rejects.
                put(db, keyStr, new Entity<>(value));
            } finally {
                // Buffers go back even if filling or put throws. Either one may still be null if
                // getBuffer failed, and the bytes are already written by this point, so the
                // buffers can be reused.
                mPool.returnBuffer(key);
                mPool.returnBuffer(value);
            }
        }
    }
}
