/*
 * Opens the upload database file at schema version 1 and creates the tasks and blocks tables from
 * DBConstants when the file is first made. An upgrade reruns the same two create statements
 * without dropping either table.
 */
package com.cylavik.im.upload.db.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UploadDatabase extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "uploadFiles.db";

    public UploadDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 表 tasks 和 blocks 的创建
        db.execSQL(DBConstants.Tasks.TABLE_CREATE.toString());
        db.execSQL(DBConstants.Blocks.TABLE_CREATE.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // 升级时重新执行建表
        onCreate(sqLiteDatabase);
    }
}
