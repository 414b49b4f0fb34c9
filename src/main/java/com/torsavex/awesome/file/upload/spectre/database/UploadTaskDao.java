/*
 * A Room DAO for reading, saving, updating and deleting upload tasks and their multipart rows.
 */
package com.torsavex.awesome.file.upload.spectre.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface UploadTaskDao {

    @Query("SELECT * FROM uploadtask")
    List<UploadTask> getAllUploadTask();

    /**
     * Returns a list even though the composite key allows at most one match; the list is empty
     * when no row matches.
     */
    @Query("SELECT * FROM uploadtask WHERE group_id = :groupId AND task_id = :taskId")
    List<UploadTask> getTaskById(String groupId, String taskId);

    /**
     * With REPLACE, an existing row with the same group and task id is removed and the new one
     * inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveUploadTask(UploadTask uploadTask);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveMultipartTask(MultiPartTask multiPartTask);

    /**
     * Returns every stored part of one upload, found through the indexed upload_id column.
     */
    @Query("SELECT * FROM multipart WHERE upload_id = :uploadId")
    List<MultiPartTask> getTaskAllMultiPart(String uploadId);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateUploadTask(UploadTask uploadTask);

    @Delete
    void deleteMultipartTask(MultiPartTask... multiPartTasks);

    @Delete
    void deleteUploadTask(UploadTask... uploadTasks);

}
