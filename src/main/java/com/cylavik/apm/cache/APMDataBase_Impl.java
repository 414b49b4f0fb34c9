/*
 * Room's implementation of the track cache database. It builds the SQLite open helper whose
 * delegate creates, drops and checks the TrackCache table. It watches that table for changes and
 * lazily hands out one shared DAO. On open, the delegate stores the live database and starts the
 * invalidation tracker before user callbacks run, so those callbacks see a usable database.
 */
package com.cylavik.apm.cache;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class APMDataBase_Impl extends APMDataBase {
    /**
     * Created once on first request; volatile so the unlocked fast path in getTrackDao sees a
     * fully built instance.
     */
    private volatile TrackCacheDao trackDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Room compares the identity hash passed here with the one stored in room_master_table
        // when opening, together with version 1 from the delegate.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // id is the required primary key; type and data may be null, matching the columns
                // checked in validateMigration.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TrackCache` (`id` TEXT NOT NULL, `type` INTEGER, `data` BLOB, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the schema identity hash that the helper checks on later opens.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"43062b7cbc7c7def14d2c8dced3c0872\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `TrackCache`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // The callback list may be null when none were registered; each registered
                // callback is told about first creation.
                if (APMDataBase_Impl.this.mCallbacks != null) {
                    int _size = APMDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) APMDataBase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database reference is stored and the tracker initialised before the user
                // onOpen callbacks, so those callbacks can already run queries.
                APMDataBase_Impl.this.mDatabase = _db;
                APMDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (APMDataBase_Impl.this.mCallbacks != null) {
                    int _size = APMDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) APMDataBase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Expected layout: id is TEXT, not null, at primary key position 1; type and data
                // are nullable with position 0, meaning outside the key; no foreign keys or
                // indices.
                HashMap<String, TableInfo.Column> _columnsTrackCache = new HashMap<>(3);
                _columnsTrackCache.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsTrackCache.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
                _columnsTrackCache.put("data", new TableInfo.Column("data", "BLOB", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysTrackCache = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesTrackCache = new HashSet<>(0);
                TableInfo _infoTrackCache = new TableInfo("TrackCache", _columnsTrackCache, _foreignKeysTrackCache, _indicesTrackCache);
                TableInfo _existingTrackCache = TableInfo.read(_db, "TrackCache");
                // Any difference, such as a missing column or a changed type, aborts with both the
                // expected and the found layouts in the message.
                if (!_infoTrackCache.equals(_existingTrackCache)) {
                    throw new IllegalStateException("Migration didn't properly handle TrackCache(com.cylavik.apm.cache.TrackCache).\n Expected:\n" + _infoTrackCache + "\n Found:\n" + _existingTrackCache);
                }
            }
        }, "43062b7cbc7c7def14d2c8dced3c0872")).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only TrackCache is observed, so change notifications cover just that table.
        return new InvalidationTracker(this, "TrackCache");
    }

    @Override
    public TrackCacheDao getTrackDao() {
        // Lock-free fast path once the DAO exists.
        if (this.trackDao != null) {
            return this.trackDao;
        }
        TrackCacheDao dao;
        // Double-checked: a thread that waited on the lock while another created the DAO reuses
        // that instance instead of building a second one.
        synchronized (this) {
            if (this.trackDao == null) {
                this.trackDao = new TrackCacheDao_Impl(this);
            }
            dao = this.trackDao;
        }
        return dao;
    }
}
