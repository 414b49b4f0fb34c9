/*
 * Gives the process one manager for the Room UploadTaskDatabase. Callers take it from getInstance
 * and must call init with a Context before getAppDatabase, which throws IllegalStateException
 * until then.
 */
package com.torsavex.awesome.file.upload.spectre.database;

import android.content.Context;

import androidx.room.Room;

public class UploadTaskDatabaseManager {

    public static final int DB_VERSION = 1;
    private static final UploadTaskDatabaseManager INSTANCE = new UploadTaskDatabaseManager();
    private static final String DB_NAME = "cars_awesome_spectre.db";

    public static UploadTaskDatabaseManager getInstance() {
        return UploadManagerHolder.getInstance();
    }

    private UploadTaskDatabase mAppDatabase;
    /**
     * The flag is written after mAppDatabase, and it is volatile, so a thread that reads true also
     * sees the built database.
     */
    private volatile boolean isInitialized;

    public UploadTaskDatabase getAppDatabase() {
        if (!isInitialized) {
            throw new IllegalStateException("Please init UploadTaskDatabaseManager before use!");
        }
        return mAppDatabase;
    }

    public void init(Context context) {
        // Queries may run on the main thread. A DB_VERSION change with no migration drops and
        // recreates the tables, which discards stored tasks. Each call to init builds a new
        // database instance.
        mAppDatabase = Room.databaseBuilder(context, UploadTaskDatabase.class, DB_NAME)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        isInitialized = true;
    }

    private UploadTaskDatabaseManager() {
    }

    private static class UploadManagerHolder {
        private static final UploadTaskDatabaseManager Instance = new UploadTaskDatabaseManager();

        static UploadTaskDatabaseManager getInstance() {
            return Instance;
        }
    }
}
