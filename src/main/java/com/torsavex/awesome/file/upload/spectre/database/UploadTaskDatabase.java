/*
 * Declares the Room database over the uploadtask and multipart entity tables at DB_VERSION, and
 * hands out their DAO.
 */
package com.torsavex.awesome.file.upload.spectre.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(
    entities = { UploadTask.class, MultiPartTask.class },
    version = UploadTaskDatabaseManager.DB_VERSION,
    exportSchema = false
)
public abstract class UploadTaskDatabase extends RoomDatabase {

    public abstract UploadTaskDao uploadTaskDao();
}
