/*
 * Sets up the greenDAO schema for a group of entity tables. Static helpers create or drop every
 * table together, the constructor registers each DAO class against a Database at schema version
 * 59, and newSession hands those registered configs to a DaoSession. The open helpers tie this to
 * Android's database lifecycle: OpenHelper creates all tables on first open, and DevOpenHelper
 * answers an upgrade by dropping all tables and recreating them, which discards stored data. A
 * typical order is to open a helper, get a writable Database, construct DaoMaster on it, then call
 * newSession.
 */
package com.cylavik.im.model.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers store this number in the database file. Opening a file with an older stored
     * version triggers onUpgrade, so raising this number after a schema change is what makes the
     * upgrade code run.
     */
    public static final int SCHEMA_VERSION = 59;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // onCreate calls this with ifNotExists false, so any table that already exists makes
        // creation fail.
        ChatMsgEntityDao.createTable(db, ifNotExists);
        ConversationEntityDao.createTable(db, ifNotExists);
        DepartLeaderEntityDao.createTable(db, ifNotExists);
        DepartmentEntityDao.createTable(db, ifNotExists);
        FailMsgEntityDao.createTable(db, ifNotExists);
        FileMsgEntityDao.createTable(db, ifNotExists);
        GroupAndMemberTableDao.createTable(db, ifNotExists);
        GroupEntityDao.createTable(db, ifNotExists);
        GroupRobotEntityDao.createTable(db, ifNotExists);
        MicroAppEntityDao.createTable(db, ifNotExists);
        OfficialGroupEntityDao.createTable(db, ifNotExists);
        UserEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, tables missing from an older schema are skipped instead of aborting
        // the drop.
        ChatMsgEntityDao.dropTable(db, ifExists);
        ConversationEntityDao.dropTable(db, ifExists);
        DepartLeaderEntityDao.dropTable(db, ifExists);
        DepartmentEntityDao.dropTable(db, ifExists);
        FailMsgEntityDao.dropTable(db, ifExists);
        FileMsgEntityDao.dropTable(db, ifExists);
        GroupAndMemberTableDao.dropTable(db, ifExists);
        GroupEntityDao.dropTable(db, ifExists);
        GroupRobotEntityDao.dropTable(db, ifExists);
        MicroAppEntityDao.dropTable(db, ifExists);
        OfficialGroupEntityDao.dropTable(db, ifExists);
        UserEntityDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // The database is opened through DevOpenHelper, so any upgrade on this path wipes all
        // tables.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's StandardDatabase so both constructors share
        // one code path.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds the config for one table's DAO into daoConfigMap, which
        // newSession later passes to every DaoSession.
        registerDaoClass(ChatMsgEntityDao.class);
        registerDaoClass(ConversationEntityDao.class);
        registerDaoClass(DepartLeaderEntityDao.class);
        registerDaoClass(DepartmentEntityDao.class);
        registerDaoClass(FailMsgEntityDao.class);
        registerDaoClass(FileMsgEntityDao.class);
        registerDaoClass(GroupAndMemberTableDao.class);
        registerDaoClass(GroupEntityDao.class);
        registerDaoClass(GroupRobotEntityDao.class);
        registerDaoClass(MicroAppEntityDao.class);
        registerDaoClass(OfficialGroupEntityDao.class);
        registerDaoClass(UserEntityDao.class);
    }
    
    public DaoSession newSession() {
        // The Session identity scope caches loaded entities by key, so loading the same row twice
        // within one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example IdentityScopeType.None to get a
        // fresh object on every load.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Passes SCHEMA_VERSION so the helper can compare it with the version stored in the
            // file and decide whether to create or upgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false works here because onCreate runs only for a newly created database
            // file that has no tables yet.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops every table, discarding all stored rows, then recreates the current schema
            // through onCreate; no data is migrated.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
