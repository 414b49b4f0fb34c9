/*
 * Adapts a compiled WCDB SQLiteStatement to greenDAO's DatabaseStatement interface by forwarding
 * every bind and execute call to the wrapped statement. Instances come from
 * WcdbDatabase.compileStatement.
 */
package com.cylavik.im.model.local.database.wcdb;

import com.tencent.wcdb.database.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

public class WcdbDatabaseStatement implements DatabaseStatement {
    private final SQLiteStatement statement;

    public WcdbDatabaseStatement(SQLiteStatement stmt) {
        this.statement = stmt;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        // Bind indexes are 1-based, following SQLite parameter numbering.
        statement.bindBlob(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public void bindNull(int index) {
        statement.bindNull(index);
    }

    @Override
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void clearBindings() {
        statement.clearBindings();
    }

    @Override
    public void close() {
        statement.close();
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public long executeInsert() {
        // Returns the value the WCDB statement reports for the insert, which is the new row id.
        return statement.executeInsert();
    }

    @Override
    public Object getRawStatement() {
        // Exposes the WCDB statement for callers that need to cast back to it.
        return statement;
    }

    @Override
    public long simpleQueryForLong() {
        // Runs the statement and returns the first column of the first result row as a long.
        return statement.simpleQueryForLong();
    }
}
