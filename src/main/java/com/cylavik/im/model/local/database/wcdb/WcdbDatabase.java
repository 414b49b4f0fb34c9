/*
 * Adapts a WCDB SQLiteDatabase to greenDAO's Database interface, so greenDAO code such as
 * DaoMaster.createAllTables and DBUpgradeUtils can run against the encrypted WCDB connection. Each
 * method forwards to the one wrapped instance, and the wrapper keeps no state of its own.
 * Transactions, locks and close therefore act directly on that connection. compileStatement wraps
 * each compiled statement in WcdbDatabaseStatement, so greenDAO only ever sees its own statement
 * type.
 */
package com.cylavik.im.model.local.database.wcdb;

import android.database.Cursor;
import android.database.SQLException;

import com.tencent.wcdb.database.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class WcdbDatabase implements Database {
    private final SQLiteDatabase database;

    public WcdbDatabase(SQLiteDatabase db) {
        database = db;
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void close() {
        // This closes the wrapped WCDB database itself, not just this adapter.
        database.close();
    }

    @Override
    public DatabaseStatement compileStatement(String sql) {
        // The WCDB statement is wrapped so greenDAO can bind and execute it through its own
        // DatabaseStatement API.
        return new WcdbDatabaseStatement(database.compileStatement(sql));
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        database.execSQL(sql);
    }

    @Override
    public Object getRawDatabase() {
        // Returns the WCDB SQLiteDatabase itself, so callers that need WCDB-specific calls can
        // cast it back.
        return database;
    }

    @Override
    public boolean inTransaction() {
        return database.inTransaction();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return database.isDbLockedByCurrentThread();
    }

    @Override
    public boolean isOpen() {
        return database.isOpen();
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        database.execSQL(sql, bindArgs);
    }
}
