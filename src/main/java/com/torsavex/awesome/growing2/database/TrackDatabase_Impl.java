/*
 * Room's implementation of the tracks database: on first open it creates the note table and Room's
 * master table, on a changed schema it checks the note table's columns against the entity, and it
 * hands out one lazily made TrackDao. The open helper comes from the configuration's factory with
 * a RoomOpenHelper callback that carries version 1 and the schema's identity hash, which Room
 * compares with the hash stored in room_master_table when the file is opened.
 */
package com.torsavex.awesome.growing2.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackDatabase_Impl extends TrackDatabase {
    // Volatile so the unlocked first check in trackDao sees a fully made DAO written by another
    // thread.
    private volatile TrackDao _trackDao;

    @Override
    public void clearAllTables() {
        // Throws on the main thread, as Room does for blocking work there.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction, so it either clears the whole table or nothing.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `note`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the deletion into the main
            // file, and VACUUM, which SQLite cannot run inside a transaction, shrinks it; the
            // check skips VACUUM while an outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only the note table is tracked, so observers hear only of changes to it.
        return new InvalidationTracker(this, "note");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 must equal the @Database version.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // AUTOINCREMENT keeps ids rising and never reuses a deleted one, so ordering by id
                // reads the oldest rows first.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored identity hash; a different hash at a later open means the schema
                // changed without a version change.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"60b5600b0fb31fe4fb07a2359b91c52b\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used when Room rebuilds the database destructively, before createAllTables runs
                // again.
                _db.execSQL("DROP TABLE IF EXISTS `note`");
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
                // The database is kept and the invalidation tracker set up on it before the app's
                // own callbacks run.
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
                // Expected shape: id INTEGER as primary key part 1 and not null, text TEXT and
                // nullable, with no foreign keys or indices.
                final HashMap<String, TableInfo.Column> _columnsNote = new HashMap<String, TableInfo.Column>(2);
                _columnsNote.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsNote.put("text", new TableInfo.Column("text", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNote = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNote = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNote = new TableInfo("note", _columnsNote, _foreignKeysNote, _indicesNote);
                final TableInfo _existingNote = TableInfo.read(_db, "note");
                // Any difference, such as a missing column or a changed type, fails the open with
                // both shapes in the message.
                if (!_infoNote.equals(_existingNote)) {
                    throw new IllegalStateException("Migration didn't properly handle note(com.torsavex.awesome.growing2.database.NoteEntity).\n"
                            + " Expected:\n" + _infoNote + "\n"
                            + " Found:\n" + _existingNote);
                }
            }
        }, "60b5600b0fb31fe4fb07a2359b91c52b", "60b5600b0fb31fe4fb07a2359b91c52b");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public TrackDao trackDao() {
        // Double-checked: the volatile read avoids the lock once the DAO exists, and the second
        // check under the lock stops two threads from each making one.
        if (_trackDao != null) {
            return _trackDao;
        } else {
            synchronized (this) {
                if (_trackDao == null) {
                    _trackDao = new TrackDao_Impl(this);
                }
                return _trackDao;
            }
        }
    }
}
