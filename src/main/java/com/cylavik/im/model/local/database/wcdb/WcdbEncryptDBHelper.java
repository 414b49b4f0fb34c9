/*
 * Opens an encrypted WCDB database at schema version 59, using the password bytes as the cipher
 * key. When the database is first created, onCreate looks for the older unencrypted file under
 * databaseName. If that file exists, its data is exported into the new database through ATTACH and
 * sqlcipher_export, the old file is deleted, and the upgrade or downgrade path runs from its
 * stored user_version. Otherwise every greenDAO table is created fresh. onUpgrade hands the work
 * to DBUpgradeUtils, with a separate path for version 20 that also gets the UpgradeListener.
 */
package com.cylavik.im.model.local.database.wcdb;

import android.content.Context;

import com.cylavik.im.model.greendao.DaoMaster;
import com.cylavik.im.model.local.database.api.UpgradeListener;
import com.cylavik.im.model.local.util.DBUpgradeUtils;
import com.tencent.mars.xlog.Log;
import com.tencent.wcdb.DatabaseUtils;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.io.File;

public class WcdbEncryptDBHelper extends SQLiteOpenHelper {


    private static final String TAG = "WcdbEncryptDBHelper";
    /**
     * Passed to the helper as the target version, and compared with the migrated file's
     * user_version to pick between upgrade and downgrade.
     */
    private static final int SCHEMA_VERSION = 59;
    private UpgradeListener upgradeListener;
    private Context context;
    private String encryptedDbName;
    private String databaseName;


    /**
     * @param dbname          旧的未加密数据库名
     * @param encryptedDbName 加密数据库名
     * @param password        加密数据库密码
     */
    public WcdbEncryptDBHelper(Context context, String dbname, String encryptedDbName, String password, UpgradeListener upgradeListener) {
        // onCreate reads context and databaseName, and only this constructor sets them.
        this(context, encryptedDbName, password);
        this.encryptedDbName = encryptedDbName;
        this.databaseName = dbname;
        this.context = context;
        this.upgradeListener = upgradeListener;
    }

    public WcdbEncryptDBHelper(Context context, String name, String password) {
        // The password string becomes the key bytes, so a null password throws here.
        super(context, name, password.getBytes(), null, SCHEMA_VERSION, null);
    }


    /**
     * 处理旧数据
     */
    private void migrateLegacyDatabase(File sqlcipherDb, SQLiteDatabase wcdbDb) {
        // onCreate runs inside the helper's transaction, and SQLite refuses ATTACH inside a
        // transaction, so that transaction is closed before attaching.
        wcdbDb.endTransaction();
        // 附加未加密DB，以待导出
        wcdbDb.execSQL(String.format("ATTACH DATABASE %s AS old KEY '';",
                DatabaseUtils.sqlEscapeString(sqlcipherDb.getPath())));
        // The export gets its own transaction so the copied rows are committed together.
        wcdbDb.beginTransaction();
        //将旧数据插入到新DB
        DatabaseUtils.stringForQuery(wcdbDb, "SELECT sqlcipher_export('main', 'old');", null);

        wcdbDb.setTransactionSuccessful();
        wcdbDb.endTransaction();
        // 读取数据库版本号
        int userVer = (int) DatabaseUtils.longForQuery(wcdbDb, "PRAGMA old.user_version;", null);

        // 脱离未加密DB
        wcdbDb.execSQL("DETACH DATABASE old;");
        // The old file is removed only after it has been detached; a failed delete is not retried.
        boolean delete = sqlcipherDb.delete();
        if (delete) {
            Log.e(TAG, "旧数据库文件删除成功");
        }

        // Reopens a transaction so the one the helper ends after onCreate is balanced again; the
        // version fix-up below runs inside it.
        wcdbDb.beginTransaction();
        // Example: an old file at user_version 20 leads to onUpgrade(db, 20, 59) and the
        // version-20 path, while a file already at 59 needs no step.
        if (userVer > SCHEMA_VERSION) {
            onDowngrade(wcdbDb, userVer, SCHEMA_VERSION);
        } else if (userVer < SCHEMA_VERSION) {
            onUpgrade(wcdbDb, userVer, SCHEMA_VERSION);
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        File dbPath = context.getDatabasePath(databaseName); // 查找旧数据库
        if (dbPath.exists()) {
            migrateLegacyDatabase(dbPath, db);
        } else {
            // The false argument means tables are created without IF NOT EXISTS, which fits a
            // freshly created file.
            DaoMaster.createAllTables(new WcdbDatabase(db), false);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Log.e(TAG, "----" + oldVersion + "===> " + newVersion);
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to "
                + newVersion + " by dropping all tables");
        // Only a database at exactly version 20 takes the special path that reports through
        // upgradeListener; every other old version goes through the generic upgrade.
        if (oldVersion == 20) {
            android.util.Log.i(TAG, "数据库版本20，特殊处理");
            DBUpgradeUtils.getInstance().upgradeFromVersion20(new WcdbDatabase(db), upgradeListener);
        } else {
            DBUpgradeUtils.getInstance().upgrade(new WcdbDatabase(db));
        }
    }
}
