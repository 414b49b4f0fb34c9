/*
 * Owns the single WCDB connection behind greenDAO. open stores the connection settings in static
 * fields and counts callers. On the first count it builds a WcdbEncryptDBHelper, opens the
 * writable database in WAL mode with async checkpoints, and wraps it in a DaoMaster and a
 * DaoSession. release counts down, closes the helper and the session when the count reaches zero,
 * and then forces the count to 0. open, release and isSessionRecycled are synchronized, but
 * getDaoSession and getDatabase read volatile fields without the lock.
 */
package com.cylavik.im.model.local.database;

import android.content.Context;

import com.cylavik.im.model.greendao.DaoMaster;
import com.cylavik.im.model.greendao.DaoSession;
import com.cylavik.im.model.local.database.api.UpgradeListener;
import com.cylavik.im.model.local.database.wcdb.WcdbDatabase;
import com.cylavik.im.model.local.database.wcdb.WcdbEncryptDBHelper;
import com.tencent.mars.xlog.Log;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 主要功能是归一封装了{@link DaoMaster}, 提供对数据库的
 * open, clear, release, 还维护了引用计数{@link #refCount}, 采用原子类来进行计数;
 * 数据库的打开函数{@link #open(Context, String, String, UpgradeListener)}只有在
 * refCount从0变为1的时候才会执行真正的打开工作, 其余的情况都只进行refCount++;
 * {@link #release()}在refCount减到0的时候关闭{@link SQLiteDatabase}并清理{@link DaoSession},
 * 之后将refCount复位为0;
 */
class DaoManager {

    private static final String logTag = "DaoManager";

    private volatile SQLiteOpenHelper openHelper;

    private volatile DaoMaster daoMaster;

    private volatile DaoSession daoSession;

    private volatile SQLiteDatabase database;

    private AtomicInteger refCount = new AtomicInteger();

    /**
     * These are static and overwritten by every open, even when the database is already open; in
     * that case the new values are used only at the next fresh open.
     */
    private static Context context;

    private static String databaseName;

    private static String encryptKey;

    private static UpgradeListener upgradeListener;

    private void clearSession() {
        if (daoSession != null) {
            // clear empties the session's identity scopes, so a later session does not reuse stale
            // cached entities.
            daoSession.clear();
            daoSession = null;
        }
    }

    private void closeHelper() {
        // 关闭Helper
        closeDatabase();
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
    }

    private void closeDatabase() {
        if (database != null) {
            // 关闭checkpoint
            database.setAsyncCheckpointEnabled(false);
            database = null;
        }
    }

    /**
     * 创建OpenHelper, 自定义实现
     *
     * @return helper
     */
    private SQLiteOpenHelper createOpenHelper() {
        // The helper gets both the plain name and the name with _encrypt appended, for example
        // "im.db" and "im.db_encrypt"; the key and the listener come from the latest open call.
        return new WcdbEncryptDBHelper(
                context,
                databaseName,
                databaseName + "_encrypt",
                encryptKey,
                upgradeListener);
    }

    /**
     * 单例持有类
     */
    private static class SingleHolder {
        private static final DaoManager instance = new DaoManager();
    }

    static DaoManager getInstance() {
        return SingleHolder.instance;
    }

    /**
     * 私有化的构造函数, 保证单例;
     */
    private DaoManager() {

    }

    /**
     * 数据库打开
     */
    synchronized void open(Context context, String databaseName, String encryptKey, UpgradeListener upgradeListener) {
        DaoManager.context = context;
        DaoManager.databaseName = databaseName;
        DaoManager.encryptKey = encryptKey;
        DaoManager.upgradeListener = upgradeListener;

        // For example, the first open moves the count from 0 to 1 and opens the database; a second
        // moves it from 1 to 2 and only stores the new settings.
        boolean isFreshOpen = refCount.incrementAndGet() == 1;

        if (isFreshOpen) {
            // A helper still open from before a forced reset in release is closed first.
            closeHelper();
            clearSession();
            try {
                openHelper = createOpenHelper();
                openHelper.setWriteAheadLoggingEnabled(true);// 开启wal模式
                database = openHelper.getWritableDatabase();
                database.setAsyncCheckpointEnabled(true);
                daoMaster = new DaoMaster(new WcdbDatabase(database));
                daoSession = daoMaster.newSession();
            } catch (RuntimeException e) {
                // Undoing the increment lets the next open retry as a fresh open; the partly built
                // helper and session are thrown away before the exception is rethrown.
                refCount.decrementAndGet();
                closeHelper();
                clearSession();
                throw e;
            }
        }

    }

    /**
     * Sql日志开关
     *
     * @param log 是否打印日志
     */
    void setSqlLogEnabled(boolean log) {
        // These are static greenDAO switches, so they apply to every QueryBuilder in the process.
        QueryBuilder.LOG_SQL = log;
        QueryBuilder.LOG_VALUES = log;
    }

    DaoSession getDaoSession() {
        return daoSession;
    }

    SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * 数据库释放
     */
    synchronized void release() {
        // Only a count that drops to 0 closes anything. The count is then zeroed whatever it was,
        // so with several opens outstanding nothing closes here and the next open is treated as
        // fresh; that open closes the helper left open here.
        boolean isSessionNeedToRelease = refCount.decrementAndGet() == 0;
        if (isSessionNeedToRelease) {
            closeHelper();
            clearSession();
        }
        // 强制复位引用计数
        refCount.set(0);
    }

    /**
     * 判断数据库是否回收
     */
    synchronized boolean isSessionRecycled() {
        // Recycled means there is no session, no database reference, or a closed database; the
        // first missing piece that is found gets logged.
        if (daoSession == null || database == null || !database.isOpen()) {
            if (daoSession == null) {
                Log.i(logTag, "isSessionRecycled mDaoSession == null");
            } else if (database == null) {
                Log.i(logTag, "isSessionRecycled mDatabase == null");
            } else if (!database.isOpen()) {
                Log.i(logTag, "isSessionRecycled mDatabase is not opened");
            }
            return true;
        }
        return false;
    }

}
