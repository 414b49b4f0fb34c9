/*
 * Reads and writes the tasks table through one shared instance whose helper is set by setDbHelper.
 * Full rows go through DBUtils: toTaskValues on write and taskFromCursor on read. updateState and
 * its helpers write only the uploadState column, and the count methods match rows by fixed
 * uploadState values. Every database call goes through getDatabase, so a missing helper shows up
 * as an exception inside each method's own catch.
 */
package com.cylavik.im.upload.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cylavik.im.upload.db.DBClient;
import com.cylavik.im.upload.db.bean.TaskItem;
import com.cylavik.im.upload.db.utils.DBUtils;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton access to the tasks table. Methods catch their own exceptions and return a fallback
 * instead: -1 from insert and updateState, 0 from delete, update and the counts, and a list
 * from queryTasks.
 */
public class TaskDao {

    private static final String TAG = "TaskDao";

    private SQLiteOpenHelper dbHelper;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class.
     */
    private static class TaskDaoHolder {
        private static final TaskDao instance = new TaskDao();
    }

    public static TaskDao getInstance() {
        return TaskDaoHolder.instance;
    }

    private TaskDao() {
    }

    public void setDbHelper(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * When no helper is set, it asks DBClient to reopen the database but still returns null for
     * this call. The caller's database call then throws a NullPointerException, and its catch
     * turns that into the fallback value, so nothing is read or written that time.
     */
    public SQLiteDatabase getDatabase() {
        if (dbHelper != null) {
            return dbHelper.getWritableDatabase();
        } else {
            // 数据库实例尚未初始化，重新打开数据库
            DBClient.getInstance().reopenDatabase();
        }
        return null;
    }

    /**
     * 新增
     *
     * @param taskItem 新增数据
     */
    public long insert(TaskItem taskItem) {
        try {
            return getDatabase().insert("tasks", null, DBUtils.toTaskValues(taskItem));
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
            return -1;
        }
    }

    /**
     * 删除
     *
     * @param whereClause 删除条件
     * @param whereArgs   删除条件参数值
     */
    public int delete(String whereClause, String[] whereArgs) {
        try {
            return getDatabase().delete("tasks", whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
            return 0;
        }
    }

    /**
     * 删除上传状态为 6 或 4 的任务
     */
    public int deleteFinishedTasks() {
        String whereClause = "uploadState=? OR uploadState=?";
        String[] whereArgs = new String[]{"6", "4"};
        return delete(whereClause, whereArgs);
    }
    /**
     * 更新
     *
     * @param taskItem    更新数据
     * @param whereClause 更新条件
     * @param whereArgs   更新条件参数值
     */
    public int update(TaskItem taskItem, String whereClause, String[] whereArgs) {
        try {
            // Writes every column from toTaskValues, so all rows matching whereClause get the same
            // full set of values, including filePath and createTime.
            return getDatabase().update("tasks", DBUtils.toTaskValues(taskItem), whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
            return 0;
        }
    }

    /**
     * 查询
     *
     * @param selection     查询条件
     * @param selectionArgs 查询条件值
     * @param orderBy       排序条件
     */
    public List<TaskItem> queryTasks(String selection, String[] selectionArgs, String orderBy) {
        List<TaskItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // 第2个参数 为空则为查询所有
            cursor = getDatabase().query("tasks", null, selection, selectionArgs, null, null, orderBy);

            // moveToFirst is false for an empty result, so no rows gives an empty list rather than
            // null. If the query fails partway, the items added before the exception stay in the
            // returned list.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    TaskItem item = DBUtils.taskFromCursor(cursor);
                    list.add(item);
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Writes only the uploadState column. Failures return -1 (unlike update's 0) and are not
     * logged to xlog.
     */
    public int updateState(int uploadState, String whereClause, String[] whereArgs) {

        ContentValues cv = new ContentValues();
        cv.put("uploadState", uploadState);
        // Starts at -1 so that any failure before update returns, including a null database,
        // leaves -1 rather than a row count.
        int result = -1;
        try {
            result = getDatabase().update("tasks", cv, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public int updateStateByItem(int uploadState, TaskItem item) {
        // A task is matched by filePath and createTime together. createTime is bound as its
        // decimal string, so 42 becomes "42".
        String where = "filePath=? and createTime=?";
        String[] whereArgs = new String[]{item.getFilePath(), item.getCreateTime() + ""};
        return updateState(uploadState, where, whereArgs);

    }

    public int pauseAllTasks() {
        // Sets state 3 on every row not already in state 3, 4 or 6. Rows in those states keep
        // their value, and the returned count covers only the changed rows.
        String where = "uploadState!=? AND uploadState!=? AND uploadState!=?";
        String[] whereArgs = new String[]{"3", "4", "6"};
        return updateState(3, where, whereArgs);
    }

    public int countUploadingTasks() {
        Cursor cursor = null;
        int count = 0;
        try {
            // Only one column is fetched, since only the row count of the result is used.
            String[] columns = new String[]{"fileName"};
            String selection = "uploadState=? OR uploadState=?";
            String[] selectionArgs = new String[]{"2", "1"};
            cursor = getDatabase().query("tasks", columns, selection, selectionArgs, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public int countActiveTasks(String ownerUid) {
        Cursor cursor = null;
        int count = 0;
        try {
            String[] columns = new String[]{"fileName"};
            // The parentheses keep the uid test applied to all three states. Without them AND
            // binds tighter, so rows in state 1 or 3 from any uid would also be counted.
            String selection = "uid=? AND (uploadState=? OR uploadState=? OR uploadState=?)";
            String[] selectionArgs = new String[]{ownerUid, "2", "1", "3"};
            cursor = getDatabase().query("tasks", columns, selection, selectionArgs, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
}
