/*
 * Room implementation of APMDataBase for its single TrackCache table. createOpenHelper wires a
 * version-2 delegate that creates, drops and validates the table and runs any registered
 * callbacks. That delegate goes into a SupportSQLiteOpenHelper built from the caller's
 * configuration. clearAllTables empties the table and compacts the file, and the invalidation
 * tracker watches TrackCache for changes.
 */
package com.torsavex.awesome.apm.cache;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class APMDataBase_Impl extends APMDataBase {

    @Override
    public void clearAllTables() {
        // Room throws here when called on the main thread, unless main-thread queries were allowed
        // in the builder.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `TrackCache`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally so the transaction is closed even if the DELETE
            // throws.
            super.endTransaction();
            // A full WAL checkpoint copies logged pages into the main file before it is compacted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so compaction is skipped while one is
            // still open. When it runs, it rebuilds the file without the freed pages and shrinks
            // it on disk.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "TrackCache");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The two hash strings go to RoomOpenHelper, which compares them with the identity_hash
        // row to detect a schema mismatch on open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The column definitions must match the TableInfo in validateMigration exactly: id
                // is a non-null text primary key and appStartTime is a non-null integer.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TrackCache` (`id` TEXT NOT NULL, `type` INTEGER, `data` BLOB, `appStartTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps exactly one identity row, even if table
                // creation runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4ee08b604583553d347b3c8ea1c29161\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `TrackCache`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and invalidation tracking is set up before user onOpen
                // callbacks run, so those callbacks can query through Room.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Each Column takes a name, a type, a not-null flag and a primary-key position,
                // where 0 means the column is not part of the key.
                final HashMap<String, TableInfo.Column> _columnsTrackCache = new HashMap<String, TableInfo.Column>(4);
                _columnsTrackCache.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsTrackCache.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
                _columnsTrackCache.put("data", new TableInfo.Column("data", "BLOB", false, 0));
                _columnsTrackCache.put("appStartTime", new TableInfo.Column("appStartTime", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTrackCache = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTrackCache = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTrackCache = new TableInfo("TrackCache", _columnsTrackCache, _foreignKeysTrackCache, _indicesTrackCache);
                final TableInfo _existingTrackCache = TableInfo.read(_db, "TrackCache");
                // A mismatch aborts the open. For example, a migration that left appStartTime out
                // or made it nullable would fail here.
                if (!_infoTrackCache.equals(_existingTrackCache)) {
                    throw new IllegalStateException("Migration didn't properly handle TrackCache(com.torsavex.awesome.apm.cache.TrackCache).\n"
                            + " Expected:\n" + _infoTrackCache + "\n"
                            + " Found:\n" + _existingTrackCache);
                }
            }
        }, "4ee08b604583553d347b3c8ea1c29161", "4a93f283f8372da31cbc9d2b12f4b875");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The helper comes from the configured factory, so the factory decides which SQLite
        // implementation backs the database.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }
}
