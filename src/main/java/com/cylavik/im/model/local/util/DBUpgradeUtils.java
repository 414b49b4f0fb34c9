/*
 * Runs schema upgrades for the greenDAO tables named in DAO_CLASSES by handing that array to
 * DBMigrationHelper. upgrade keeps existing rows through migration. upgradeFromVersion20 drops and
 * recreates the same tables and then tells the caller's listener, so stored data can be fetched
 * again. A single instance comes from getInstance through a holder class.
 */
package com.cylavik.im.model.local.util;

import com.cylavik.im.model.greendao.ChatMsgEntityDao;
import com.cylavik.im.model.greendao.ConversationEntityDao;
import com.cylavik.im.model.greendao.DepartLeaderEntityDao;
import com.cylavik.im.model.greendao.DepartmentEntityDao;
import com.cylavik.im.model.greendao.FailMsgEntityDao;
import com.cylavik.im.model.greendao.FileMsgEntityDao;
import com.cylavik.im.model.greendao.GroupAndMemberTableDao;
import com.cylavik.im.model.greendao.GroupEntityDao;
import com.cylavik.im.model.greendao.GroupRobotEntityDao;
import com.cylavik.im.model.greendao.MicroAppEntityDao;
import com.cylavik.im.model.greendao.OfficialGroupEntityDao;
import com.cylavik.im.model.greendao.UserEntityDao;
import com.cylavik.im.model.local.database.DBMigrationHelper;
import com.cylavik.im.model.local.database.api.UpgradeListener;
import com.tencent.mars.xlog.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * 数据库升级：一般版本保留数据迁移到新表结构；版本20的库表结构差异过大，直接重建，由监听方重新拉取数据
 */
public class DBUpgradeUtils {
    private static final String TAG = "DBUpgradeUtils";

    /**
     * Both upgrade paths get this same array, so a table DAO added here is covered by both, and a
     * DAO left out is touched by neither. The raw Class[] is needed because Java cannot create a
     * generic array, which is why the unchecked warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends AbstractDao<?, ?>>[] DAO_CLASSES = new Class[]{
            ChatMsgEntityDao.class,
            ConversationEntityDao.class,
            DepartLeaderEntityDao.class,
            DepartmentEntityDao.class,
            FailMsgEntityDao.class,
            FileMsgEntityDao.class,
            GroupAndMemberTableDao.class,
            GroupEntityDao.class,
            GroupRobotEntityDao.class,
            MicroAppEntityDao.class,
            OfficialGroupEntityDao.class,
            UserEntityDao.class
    };

    /**
     * The JVM initialises Holder on the first getInstance call, so the instance is built lazily
     * and only once, with no explicit locking.
     */
    private static class Holder {
        private static final DBUpgradeUtils instance = new DBUpgradeUtils();
    }

    public static DBUpgradeUtils getInstance() {
        return Holder.instance;
    }

    private DBUpgradeUtils() {
    }

    /**
     * 保留数据：复制到临时表，重建表后再写回
     */
    public void upgrade(Database db) {
        Log.i(TAG, "upgrade with migration");
        DBMigrationHelper.getInstance().onUpgrade(db, DAO_CLASSES);
    }

    /**
     * 版本20：删表重建，完成后通知监听方
     */
    public void upgradeFromVersion20(Database db, UpgradeListener upgradeListener) {
        Log.i(TAG, "upgrade from version 20, tables recreated");
        DBMigrationHelper.getInstance().upgradeDropTables(db, DAO_CLASSES);
        // The listener is optional: null skips the notification. It is called only after
        // upgradeDropTables returns, so if that call throws, no completion is reported.
        if (upgradeListener != null) {
            upgradeListener.onUpgradeComplete();
        }
    }
}
