/*
 * A singleton that owns the upload database and gives it to TaskDao and BlockDao. init keeps the
 * application context and creates the database only once. reopenDatabase uses that stored context
 * to create the database if it is absent, always rebinds both DAOs, and prints any exception and
 * swallows it.
 */
package com.cylavik.im.upload.db;

import android.content.Context;

import com.cylavik.im.upload.db.dao.BlockDao;
import com.cylavik.im.upload.db.dao.TaskDao;
import com.cylavik.im.upload.db.sqlite.UploadDatabase;

public class DBClient {

    private Context context;
    private UploadDatabase database;

    private static class DBClientHolder {
        private static final DBClient instance = new DBClient();
    }

    public static DBClient getInstance() {
        return DBClientHolder.instance;
    }

    public synchronized void init(Context context) {
        if (context != null) {
            // A null argument leaves any earlier context in place.
            this.context = context.getApplicationContext();
        }
        if (database == null) {
            database = new UploadDatabase(this.context);
            TaskDao.getInstance().setDbHelper(database);
            BlockDao.getInstance().setDbHelper(database);
        }
    }

    public void reopenDatabase() {
        try {
            if (database == null) {
                database = new UploadDatabase(context);
            }
            TaskDao.getInstance().setDbHelper(database);
            BlockDao.getInstance().setDbHelper(database);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
