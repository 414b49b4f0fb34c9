/*
 * Converts between the two bean types and SQLite rows. toTaskValues and toBlockValues map bean
 * getters to column names for inserts and updates, and taskFromCursor reads a tasks row back into
 * a TaskItem. Column names appear as literals in both directions, so renaming a column means
 * changing each place to match.
 */
package com.cylavik.im.upload.db.utils;

import android.content.ContentValues;
import android.database.Cursor;

import com.cylavik.im.upload.db.bean.BlockItem;
import com.cylavik.im.upload.db.bean.TaskItem;
import com.cylavik.im.upload.utils.UploadUtils;

public class DBUtils {

    /**
     * 将 TaskItem 转成 ContentValues 对象
     */
    public static ContentValues toTaskValues(TaskItem taskItem) {
        ContentValues cv = new ContentValues();
        // percent is not among the thirteen columns written here; taskFromCursor recomputes it on
        // every read.
        cv.put("filePath", taskItem.getFilePath());
        cv.put("fileName", taskItem.getFileName());
        cv.put("fileType", taskItem.getFileType());
        cv.put("fileSize", taskItem.getFileSize());
        cv.put("uploadId", taskItem.getUploadId());
        cv.put("uploadKey", taskItem.getUploadKey());
        cv.put("totalBlockSize", taskItem.getTotalBlockSize());
        cv.put("blockLength", taskItem.getBlockLength());
        cv.put("currentBlock", taskItem.getCurrentBlock());
        cv.put("uploadState", taskItem.getUploadState());
        cv.put("uid", taskItem.getUid());
        cv.put("isPrivate", taskItem.getIsPrivate());
        cv.put("createTime", taskItem.getCreateTime());
        return cv;
    }

    /**
     * 将 BlockItem 转成 ContentValues 对象
     */
    public static ContentValues toBlockValues(BlockItem blockItem) {
        ContentValues cv = new ContentValues();
        // uploadId ties each block row to its task, which lets BlockDao.deleteByUploadId remove
        // all of a task's blocks at once.
        cv.put("uploadId", blockItem.getUploadId());
        cv.put("partNumber", blockItem.getPartNumber());
        cv.put("etag", blockItem.getEtag());
        return cv;
    }

    /**
     * 将查询出来的cursor转成 TaskItem 对象
     */
    public static TaskItem taskFromCursor(Cursor cursor) {

        TaskItem item = null;

        // Each column is found by name, so the cursor must include all thirteen task columns, and
        // a missing one yields index -1. queryTasks passes null columns, which selects them all.
        String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
        String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
        String fileType = cursor.getString(cursor.getColumnIndex("fileType"));
        long fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
        String uploadId = cursor.getString(cursor.getColumnIndex("uploadId"));
        String uploadKey = cursor.getString(cursor.getColumnIndex("uploadKey"));
        int totalBlockSize = cursor.getInt(cursor.getColumnIndex("totalBlockSize"));
        int blockLength = cursor.getInt(cursor.getColumnIndex("blockLength"));
        int currentBlock = cursor.getInt(cursor.getColumnIndex("currentBlock"));
        int uploadState = cursor.getInt(cursor.getColumnIndex("uploadState"));
        long uid = cursor.getLong(cursor.getColumnIndex("uid"));
        int isPrivate = cursor.getInt(cursor.getColumnIndex("isPrivate"));
        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));

        // Progress is not stored; UploadUtils derives it from currentBlock, fileSize and
        // blockLength, so it follows the saved block counter.
        int percent = UploadUtils.calculateProgress(currentBlock, fileSize, blockLength);

        item = new TaskItem.Builder().filePath(filePath).fileName(fileName).fileType(fileType).fileSize(fileSize).uploadId(uploadId).uploadKey(uploadKey).totalBlockSize(totalBlockSize).blockLength(blockLength).currentBlock(currentBlock).uploadState(uploadState).uid(uid).isPrivate(isPrivate).createTime(createTime).percent(percent).build();
        return item;
    }
}
