/*
 * Opens the pushMessageData SQLite database and defines its single table, which stores one message
 * id and one time per row under an integer primary key.
 */
package com.torsavex.awesome.push.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes onUpgrade drop the table and recreate it empty, so all stored rows
     * are lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_MESSAGES="meaasges";
    private static final String KEY_MSG_ID="push_message_id";
    private static final String KEY_ID="id";
    private static final String KEY_DATE="message_time";
    private static final String DATABASE_NAME="pushMessageData";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // MessageDao repeats these table and column names as literals, so a rename here needs the
        // same change there.
        String sql="create table if not exists "+TABLE_MESSAGES +"("+KEY_ID+" integer primary key,"+KEY_MSG_ID+" text,"+KEY_DATE+" text)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int olderVersion, int newerVersion) {
        String sql="DROP TABLE IF EXISTS "+TABLE_MESSAGES;
        db.execSQL(sql);
        onCreate(db);
    }
}
