/*
 * Creates and versions the on-device SQLite database that stores push message ids with their
 * times, which MessageDao reads and writes. When the version changes, the table is dropped and
 * rebuilt, so stored rows do not survive an upgrade.
 */
package com.cylavik.im.push.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "pushMessageData";

    /**
     * MessageDao queries this table by the same literal name, so renaming it here must be matched
     * there.
     */
    private static final String TABLE_MESSAGES = "meaasges";
    // 本地信息的key
    private static final String KEY_ID = "id";
    /**
     * The time is stored as text, and MessageDao compares it with a cutoff bound as a string.
     */
    private static final String KEY_DATE = "message_time";
    private static final String KEY_MSG_ID = "push_message_id";


    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String CREATE_MESSAGES_TABLE = "create table if not exists " + TABLE_MESSAGES + "("
                + KEY_ID + " integer primary key," + KEY_MSG_ID + " text," + KEY_DATE + " text)";
        sqLiteDatabase.execSQL(CREATE_MESSAGES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGES);

        // Create tables again
        onCreate(sqLiteDatabase);
    }
}
