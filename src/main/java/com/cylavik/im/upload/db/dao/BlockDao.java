/*
 * Inserts and deletes rows of the blocks table through one shared instance. insert turns a
 * BlockItem into column values with DBUtils.toBlockValues, and deleteByUploadId builds on the
 * general delete. setDbHelper must run before any other call, because each call opens the database
 * through the stored helper.
 */
package com.cylavik.im.upload.db.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cylavik.im.upload.db.bean.BlockItem;
import com.cylavik.im.upload.db.utils.DBUtils;

public class BlockDao {

    private SQLiteOpenHelper dbHelper;

    /**
     * Holder idiom: the single instance is built when getInstance first touches this class.
     */
    private static class TaskDaoHolder {
        private static final BlockDao instance = new BlockDao();
    }

    public static BlockDao getInstance() {
        return TaskDaoHolder.instance;
    }

    private BlockDao() {
    }

    public void setDbHelper(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * There is no null check here, so any call made before setDbHelper throws a
     * NullPointerException.
     */
    public SQLiteDatabase getDatabase() {
        return dbHelper.getWritableDatabase();
    }

    /**
     * 新增
     *
     * @param blockItem 新增数据
     */
    public long insert(BlockItem blockItem) {
        return getDatabase().insert("blocks", null, DBUtils.toBlockValues(blockItem));
    }

    /**
     * 删除
     *
     * @param whereClause 删除条件
     * @param whereArgs   删除条件参数值
     */
    public int delete(String whereClause, String[] whereArgs) {
        return getDatabase().delete("blocks", whereClause, whereArgs);
    }

    public int deleteByUploadId(String uploadId) {
        // Removes every block row with that uploadId, whatever its partNumber.
        return delete("uploadId=?", new String[]{uploadId});
    }
}
