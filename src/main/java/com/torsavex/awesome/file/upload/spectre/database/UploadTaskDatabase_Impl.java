/*
 * Room database implementation for the upload tables `uploadtask` and `multipart`.
 * createOpenHelper wraps a RoomOpenHelper whose delegate creates or drops the two tables, writes
 * the schema identity hash and, after a migration, checks the real schema against the expected
 * one. clearAllTables empties both tables in one transaction, then checkpoints and compacts the
 * file. uploadTaskDao hands out a single DAO, created the first time it is asked for.
 */
package com.torsavex.awesome.file.upload.spectre.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadTaskDatabase_Impl extends UploadTaskDatabase {
    // Volatile so that the unlocked read in uploadTaskDao sees a DAO that was fully built by
    // another thread under the lock.
    private volatile UploadTaskDao _uploadTaskDao;

    @Override
    public void clearAllTables() {
        // The deletes run on the calling thread, so Room rejects a call made from the main thread
        // here.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction is begun through the database object, so both deletes commit
            // together or neither does.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `uploadtask`");
            _db.execSQL("DELETE FROM `multipart`");
            super.setTransactionSuccessful();
        } finally {
            // In finally, so a failing delete still ends the transaction, which then rolls back
            // instead of staying open.
            super.endTransaction();
            // In WAL mode the checkpoint writes the log back into the main file before VACUUM; the
            // result cursor is closed at once because nothing reads it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The tables whose changes observers are told about; these names must match the tables
        // created in createAllTables.
        return new InvalidationTracker(this, "uploadtask", "multipart");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version must equal the @Database version (UploadTaskDatabaseManager.DB_VERSION).
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(UploadTaskDatabaseManager.DB_VERSION) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The composite primary key (group_id, task_id) is how addUploadTask finds a task
                // again; each column here must match the uploadtask expectation in
                // validateMigration in type and nullability.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `uploadtask` (`group_id` TEXT NOT NULL, `task_id` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `file_path` TEXT, `block_size` INTEGER NOT NULL, `block_length` INTEGER NOT NULL, `bucket` TEXT, `key` TEXT, `new_key` TEXT, `upload_key` TEXT, `acl` TEXT, `secret_key` TEXT, `access_key` TEXT, `upload_id` TEXT, `notify_url` TEXT, `file_name` TEXT, `file_type` TEXT, `is_video` INTEGER NOT NULL, `encode` INTEGER NOT NULL, `current_index` INTEGER NOT NULL, `upload_state` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `percent` INTEGER NOT NULL, PRIMARY KEY(`group_id`, `task_id`))");
                // An index on the same two columns as the primary key; validateMigration expects
                // it by this exact name.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_uploadtask_group_id_task_id` ON `uploadtask` (`group_id`, `task_id`)");
                // Parts get an autoincrement id and are tied to their task only through the
                // upload_id text, with no foreign key, so they are deleted separately.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `multipart` (`multiPartTaskId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `upload_id` TEXT, `part_number` INTEGER NOT NULL, `etag` TEXT)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_multipart_upload_id` ON `multipart` (`upload_id`)");
                // Room keeps the schema identity in row 42 of this table and compares it on open
                // with the hash arguments given to RoomOpenHelper; the three copies of the hash
                // must stay equal.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3b7c0f2a9d8e41c6a5f0e7d2c1b4a968\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the two entity tables; room_master_table stays, and createAllTables
                // rewrites its row.
                _db.execSQL("DROP TABLE IF EXISTS `uploadtask`");
                _db.execSQL("DROP TABLE IF EXISTS `multipart`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callback was added to the database builder.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the invalidation tracker and the callbacks run, so they
                // already see the open database.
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
                // The expected uploadtask schema: 23 columns, where group_id and task_id carry
                // primary key positions 1 and 2, the rest 0, and notNull true mirrors NOT NULL in
                // createAllTables.
                final HashMap<String, TableInfo.Column> _columnsUploadtask = new HashMap<String, TableInfo.Column>(23);
                _columnsUploadtask.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 1));
                _columnsUploadtask.put("task_id", new TableInfo.Column("task_id", "TEXT", true, 2));
                _columnsUploadtask.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0));
                _columnsUploadtask.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0));
                _columnsUploadtask.put("block_size", new TableInfo.Column("block_size", "INTEGER", true, 0));
                _columnsUploadtask.put("block_length", new TableInfo.Column("block_length", "INTEGER", true, 0));
                _columnsUploadtask.put("bucket", new TableInfo.Column("bucket", "TEXT", false, 0));
                _columnsUploadtask.put("key", new TableInfo.Column("key", "TEXT", false, 0));
                _columnsUploadtask.put("new_key", new TableInfo.Column("new_key", "TEXT", false, 0));
                _columnsUploadtask.put("upload_key", new TableInfo.Column("upload_key", "TEXT", false, 0));
                _columnsUploadtask.put("acl", new TableInfo.Column("acl", "TEXT", false, 0));
                _columnsUploadtask.put("secret_key", new TableInfo.Column("secret_key", "TEXT", false, 0));
                _columnsUploadtask.put("access_key", new TableInfo.Column("access_key", "TEXT", false, 0));
                _columnsUploadtask.put("upload_id", new TableInfo.Column("upload_id", "TEXT", false, 0));
                _columnsUploadtask.put("notify_url", new TableInfo.Column("notify_url", "TEXT", false, 0));
                _columnsUploadtask.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0));
                _columnsUploadtask.put("file_type", new TableInfo.Column("file_type", "TEXT", false, 0));
                _columnsUploadtask.put("is_video", new TableInfo.Column("is_video", "INTEGER", true, 0));
                _columnsUploadtask.put("encode", new TableInfo.Column("encode", "INTEGER", true, 0));
                _columnsUploadtask.put("current_index", new TableInfo.Column("current_index", "INTEGER", true, 0));
                _columnsUploadtask.put("upload_state", new TableInfo.Column("upload_state", "INTEGER", true, 0));
                _columnsUploadtask.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
                _columnsUploadtask.put("percent", new TableInfo.Column("percent", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUploadtask = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUploadtask = new HashSet<TableInfo.Index>(1);
                _indicesUploadtask.add(new TableInfo.Index("index_uploadtask_group_id_task_id", false, Arrays.asList("group_id", "task_id")));
                final TableInfo _infoUploadtask = new TableInfo("uploadtask", _columnsUploadtask, _foreignKeysUploadtask, _indicesUploadtask);
                // TableInfo.read gets the columns, foreign keys and indices actually in the file,
                // and equals compares all three.
                final TableInfo _existingUploadtask = TableInfo.read(_db, "uploadtask");
                // A migration that leaves a column, its type, nullability or the index different
                // fails here when the database is opened, not on a later query.
                if (!_infoUploadtask.equals(_existingUploadtask)) {
                    throw new IllegalStateException("Migration didn't properly handle uploadtask(com.torsavex.awesome.file.upload.spectre.database.UploadTask).\n"
                            + " Expected:\n" + _infoUploadtask + "\n"
                            + " Found:\n" + _existingUploadtask);
                }
                // The expected multipart schema, where multiPartTaskId is the only primary key
                // column (position 1).
                final HashMap<String, TableInfo.Column> _columnsMultipart = new HashMap<String, TableInfo.Column>(4);
                _columnsMultipart.put("multiPartTaskId", new TableInfo.Column("multiPartTaskId", "INTEGER", true, 1));
                _columnsMultipart.put("upload_id", new TableInfo.Column("upload_id", "TEXT", false, 0));
                _columnsMultipart.put("part_number", new TableInfo.Column("part_number", "INTEGER", true, 0));
                _columnsMultipart.put("etag", new TableInfo.Column("etag", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMultipart = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMultipart = new HashSet<TableInfo.Index>(1);
                _indicesMultipart.add(new TableInfo.Index("index_multipart_upload_id", false, Arrays.asList("upload_id")));
                final TableInfo _infoMultipart = new TableInfo("multipart", _columnsMultipart, _foreignKeysMultipart, _indicesMultipart);
                final TableInfo _existingMultipart = TableInfo.read(_db, "multipart");
                if (!_infoMultipart.equals(_existingMultipart)) {
                    throw new IllegalStateException("Migration didn't properly handle multipart(com.torsavex.awesome.file.upload.spectre.database.MultiPartTask).\n"
                            + " Expected:\n" + _infoMultipart + "\n"
                            + " Found:\n" + _existingMultipart);
                }
            }
        }, "3b7c0f2a9d8e41c6a5f0e7d2c1b4a968", "3b7c0f2a9d8e41c6a5f0e7d2c1b4a968");
        // The helper opens the file named in the Room configuration and runs the callback above on
        // create, upgrade and open.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory comes from the Room configuration, so the builder decides which SQLite
        // helper is used.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public UploadTaskDao uploadTaskDao() {
        // The fast path takes no lock; the second null check inside the lock makes two racing
        // threads share one DAO.
        if (_uploadTaskDao != null) {
            return _uploadTaskDao;
        } else {
            synchronized (this) {
                if (_uploadTaskDao == null) {
                    _uploadTaskDao = new UploadTaskDao_Impl(this);
                }
                return _uploadTaskDao;
            }
        }
    }
}
