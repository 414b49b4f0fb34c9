/*
 * Process-wide facade over DaoManager: init opens the database, and every later operation calls
 * isDatabaseOpen first, which reads the closed flag and DaoManager's database under a shared lock.
 * When that check fails, the operation returns at once with null, 0 or nothing. Errors inside
 * operations are caught and logged, so callers get an empty result instead of an exception.
 * release sets closed before dropping one DaoManager reference, so this facade refuses further
 * work from then on. encryptDatabase opens its own database handles and does not use this shared
 * state.
 */
package com.cylavik.im.model.local.database;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cylavik.im.model.local.database.api.UpgradeListener;
import com.tencent.mars.xlog.Log;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.util.Collection;
import java.util.List;

/**
 * 封装的更加简洁的DBManager
 * 利用 {@link DaoManager}, 提供打开关闭, 增删改查, 事务操作
 */
public class DBManager<T> {

    private static final String logTag = "DBManager";

    /**
     * Set by init to the DaoManager singleton and null until then; isDatabaseOpen and isRecycled
     * treat null as closed.
     */
    private DaoManager daoManager;

    /**
     * Guards init, release and isDatabaseOpen, so the closed flag and DaoManager's open state are
     * changed and read together.
     */
    private Object lock = new Object();

    /**
     * 数据库是否关闭
     */
    private volatile boolean closed;

    /**
     * 单例持有类
     */
    private static class SingleHolder {
        /**
         * Created on the first getInstance call through holder-class loading; the raw type means
         * callers get an unparameterized DBManager.
         */
        private static final DBManager instance = new DBManager();
    }

    /**
     * 获取单例
     *
     * @return DBManager
     */
    public static DBManager getInstance() {
        return SingleHolder.instance;
    }

    /**
     * 私有化构造
     */
    private DBManager() {

    }

    /**
     * 根据context、数据库名和密钥打开数据库并初始化。
     * 初始化后，后续就可以对对应的数据库进行一系列的操作。
     */
    public void init(Context context, String databaseName, String encryptKey, UpgradeListener upgradeListener) {
        synchronized (lock) {
            // The application context is passed on and kept in DaoManager's static field, so no
            // shorter-lived context is retained; if open throws, daoManager keeps its earlier
            // value and closed stays unchanged.
            DaoManager.getInstance().open(context.getApplicationContext(), databaseName, encryptKey, upgradeListener);
            daoManager = DaoManager.getInstance();
            // These are static greenDAO flags, so SQL and bound values are not logged for any query
            // in the process.
            daoManager.setSqlLogEnabled(false);
            // Cleared only after a successful open, so isDatabaseOpen starts passing from here.
            closed = false;
        }
    }

    /**
     * 返回数据库是否是打开状态
     */
    private boolean isDatabaseOpen() {
        synchronized (lock) {
            // All four conditions must hold: not released here, init has run, DaoManager holds a
            // database, and that database reports open. For example, after DaoManager nulls its
            // database, this is false even though closed was never set.
            boolean isDbOpen = !closed && daoManager != null && daoManager.getDatabase() != null && daoManager.getDatabase().isOpen();

            if (!isDbOpen) {
                Log.w(logTag, "The database has been closed!!!");
            }
            return isDbOpen;
        }
    }

    /**
     * 开始事务
     */
    public void beginTransaction() {
        // A no-op when closed; errors are logged, not thrown. Pair it with
        // setTransactionSuccessful and endTransaction on the same thread.
        if (!isDatabaseOpen()) {
            return;
        }
        try {
            daoManager.getDatabase().beginTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        }
    }

    /**
     * 结束事务
     */
    public void endTransaction() {
        if (!isDatabaseOpen()) {
            return;
        }
        try {
            // Skips endTransaction when no transaction is active, so an unpaired call does
            // nothing.
            if (daoManager.getDatabase().inTransaction()) {
                daoManager.getDatabase().endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        }
    }

    /**
     * 设置事务成功
     */
    public void setTransactionSuccessful() {
        if (!isDatabaseOpen()) {
            return;
        }
        try {
            // Without this call before endTransaction, the transaction started by beginTransaction
            // is rolled back.
            daoManager.getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        }
    }

    /**
     * 关闭数据库
     */
    public void release() {
        synchronized (lock) {
            // Set first, so isDatabaseOpen rejects further work here even when DaoManager keeps
            // the database open because other opens are still outstanding.
            closed = true;
            DaoManager.getInstance().release();
        }
    }

    /**
     * 将加密数据库的内容导出到普通数据库，并同步版本号
     *
     * @param context           context
     * @param normalFileName    normalFileName
     * @param encryptedFileName encryptedFileName
     * @param encryptedKey      encryptedKey
     */
    public void encryptDatabase(Application context, String normalFileName, String encryptedFileName, String encryptedKey) {
        // Opens the file named encryptedFileName with encryptedKey and copies all of its content
        // into the file named normalFileName through sqlcipher_export. It then copies the schema
        // version across. Failures are logged, and both handles are closed in finally.
        SQLiteDatabase encryptedDb = null;
        SQLiteDatabase normalDb = null;
        try {
            encryptedDb = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(encryptedFileName), encryptedKey.getBytes(), null, null);
            File normalDbFile = context.getDatabasePath(normalFileName);
            // The attached schema is named after encryptedFileName up to its first dot, so "im.db"
            // gives the alias im; export and detach reuse the same alias.
            encryptedDb.execSQL(String.format("ATTACH DATABASE '%s' as " + encryptedFileName.split("\\.")[0] + " KEY '';", normalDbFile.getAbsolutePath()));
            // sqlcipher_export copies every table and its rows from the main keyed database into
            // the attached one.
            encryptedDb.execSQL("SELECT sqlcipher_export('" + encryptedFileName.split("\\.")[0] + "');");
            encryptedDb.execSQL("DETACH DATABASE " + encryptedFileName.split("\\.")[0] + ";");
            normalDb = SQLiteDatabase.openOrCreateDatabase(normalDbFile, "".getBytes(), null, null);
            // Copies user_version across, so the exported file reports the same schema version as
            // its source.
            normalDb.setVersion(encryptedDb.getVersion());
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        } finally {
            // Each handle is closed even if an earlier step threw, and a handle that never opened
            // stays null and is skipped.
            if (normalDb != null) {
                normalDb.close();
            }
            if (encryptedDb != null) {
                encryptedDb.close();
            }
        }
    }

    /**
     * 删除所有表内容
     *
     * @param cls 类型
     */
    public void deleteAll(Class cls) {
        if (!isDatabaseOpen()) {
            return;
        }
        try {
            // Removes every row of the entity's table through the session.
            daoManager.getDaoSession().deleteAll(cls);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        }

    }

    /**
     * 删除对应的Entity
     *
     * @param clazz  类型
     * @param planes 对象
     */
    public void deleteEntities(Class clazz, Collection<T> planes) {
        if (!isDatabaseOpen()) {
            return;
        }
        // Null or empty input returns before the DAO is touched.
        if (planes == null || planes.size() == 0) {
            return;
        }
        try {

            // deleteInTx deletes all the given entities in one transaction, so a failure rolls
            // back the whole batch.
            daoManager.getDaoSession().getDao(clazz).deleteInTx(planes);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        }
    }

    /**
     * 抽离所有
     *
     * @param className 类型
     */
    public void detachAll(Class className) {
        if (!isDatabaseOpen() || className == null) {
            return;
        }
        try {
            // Empties this DAO's identity scope, so later loads build new entity objects from the
            // rows instead of returning cached ones.
            daoManager.getDaoSession().getDao(className).detachAll();
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        }
    }

    /**
     * 保存对象
     *
     * @param object 数据
     */
    public void save(Object object) {
        if (!isDatabaseOpen() || object == null) {
            return;
        }
        try {
            // insertOrReplace inserts the entity, or replaces the row with the same primary key.
            daoManager.getDaoSession().insertOrReplace(object);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        }
    }

    /**
     * 保存所有列表
     *
     * @param className 类型
     * @param list      数据
     */
    public void saveAll(Class className, Collection list) {

        if (!isDatabaseOpen()) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        try {
            // Writes the whole collection in one transaction; className must name the DAO for the
            // elements' type.
            daoManager.getDaoSession().getDao(className).insertOrReplaceInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        }
    }

    /**
     * 是否已经回收
     *
     * @return true|false
     */
    public boolean isRecycled() {
        // Null means init never ran, which counts as recycled. This does not read the closed flag,
        // so after release it can still return false while DaoManager keeps its session.
        if (daoManager == null) {
            return true;
        }
        return daoManager.isSessionRecycled();
    }

    /**
     * 加载所有的列表
     *
     * @param className 类型
     * @return list
     */
    public List<T> loadAll(Class className) {
        if (!isDatabaseOpen()) {
            // Returns null, not an empty list, when the database is closed or the load throws, so
            // callers must check for null.
            return null;
        }
        List list = null;
        try {
            list = daoManager.getDaoSession().getDao(className).loadAll();
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        }
        return list;
    }

    /**
     * query
     *
     * @param className     类型
     * @param sql           sql
     * @param selectionArgs selectionArgs
     * @return list
     */
    public List<T> queryRaw(Class className, String sql, String... selectionArgs) {
        if (!isDatabaseOpen()) {
            return null;
        }
        List list = null;
        try {
            // sql is the clause greenDAO appends after its own SELECT of the entity's columns,
            // such as "WHERE ...", and selectionArgs bind its ? placeholders.
            list = daoManager.getDaoSession().getDao(className).queryRaw(sql, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        }
        return list;
    }


    /**
     * Updates rows of the entity's table with direct SQL: sql is the WHERE clause and params bind
     * its placeholders. Entities greenDAO has already cached are not refreshed by this path.
     */
    public void update(Class className, ContentValues values, String sql, String[] params) {

        if (!isDatabaseOpen()) {
            return;
        }
        try {
            // getTableName gives an empty string on failure; the update then fails and the error
            // is logged here.
            daoManager.getDatabase().update(getTableName(className), values, sql, params);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        }
    }

    /**
     * update
     *
     * @param collection 对象
     */
    public void updateAll(Class className, Collection<T> collection) {
        if (!isDatabaseOpen()) {
            return;
        }
        if (collection == null || collection.isEmpty()) {
            return;
        }
        try {
            // updateInTx writes each entity by its primary key inside one transaction.
            daoManager.getDaoSession().getDao(className).updateInTx(collection);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        }
    }

    /**
     * Returns a Cursor that the caller must close, or null when the database is closed or the
     * query fails; the table name comes from the entity's DAO.
     */
    public Cursor query(Class className, String[] selectColloms, String where, String[] selectionArgs,
                         String groupBy, String having, String sortOrder, String limit) {

        if (!isDatabaseOpen()) {
            return null;
        }

        try {
            String tableName = getTableName(className);
            return daoManager.getDatabase().query(tableName, selectColloms, where, selectionArgs, groupBy, having, sortOrder, limit);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
            return null;
        }
    }

    /**
     * 在事务中更新数据
     *
     * @param tableClass    类型
     * @param contentValues 数据
     * @param whereClause   sql语句
     * @param whereArgs     params
     * @return rows
     */
    public int updateWithValues(Class tableClass, ContentValues contentValues, String whereClause, String[] whereArgs) {
        // Returns 0 when closed or when the update throws. Called inside beginTransaction, this
        // transaction is nested and the outer one decides the commit.
        if (!isDatabaseOpen()) {
            return 0;
        }
        int rows = 0;
        boolean began = false;

        try {
            // began becomes true only after beginTransaction succeeds, so the finally block ends
            // only a transaction that this call started.
            daoManager.getDatabase().beginTransaction();
            began = true;
            String tableName = getTableName(tableClass);
            rows = daoManager.getDatabase().update(tableName, contentValues, whereClause, whereArgs);
            // If update throws, this line is skipped, endTransaction rolls the change back, and
            // rows stays 0.
            daoManager.getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        } finally {
            if (began) {
                daoManager.getDatabase().endTransaction();
            }
        }
        return rows;
    }


    /**
     * Runs any SQL with bound arguments; the caller owns the returned Cursor and must close it,
     * and null means closed or failed.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {

        if (!isDatabaseOpen()) {
            return null;
        }

        try {
            return daoManager.getDatabase().rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        }
        return null;
    }


    /**
     * Finds the DAO registered for the entity class and returns its table name; an unknown class
     * or a missing session gives an empty string.
     */
    private String getTableName(Class className) {
        try {
            return daoManager.getDaoSession().getDao(className).getTablename();
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
            return "";
        }
    }

}
