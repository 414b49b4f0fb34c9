/*
 * Migrates greenDAO tables through a schema change while keeping their rows. onUpgrade first
 * copies each existing table into a temporary _TEMP table. It then drops and recreates every table
 * by calling each DAO class's static dropTable and createTable through reflection. Finally it
 * copies back only the columns that both the copy and the new schema have, and drops the copy.
 * upgradeDropTables skips the copy and restore steps, so all rows are lost. Temporary tables
 * belong to a single connection, so the whole sequence must run on the one Database passed in.
 */
package com.cylavik.im.model.local.database;

import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.mars.xlog.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 数据库迁移帮助类
 */
public class DBMigrationHelper {

    private static final String TAG = "DBMigrationHelper";

    /**
     * 通过反射Entity对应DAO类的command生成新数据库表
     */
    private void createAllTables(Database db, boolean ifNotExists, @NonNull Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Each DAO's createTable builds its table, adding IF NOT EXISTS when ifNotExists is true.
        reflectMethod(db, "createTable", ifNotExists, daoClasses);
        printLog("【Create all table】");
    }

    /**
     * 通过反射Entity对应DAO类的command删除旧数据库表
     */
    private void dropAllTables(Database db, boolean ifExists, @NonNull Class<? extends AbstractDao<?, ?>>... daoClasses) {
        reflectMethod(db, "dropTable", ifExists, daoClasses);
        // DBVERSION is not among the DAO classes, so it is dropped by name here and is not
        // recreated by createAllTables.
        db.execSQL("DROP TABLE IF EXISTS DBVERSION");
        printLog("【Drop all table】");
    }

    /**
     * 备份表数据
     */
    private void generateTempTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // A table missing from the database is new in this schema, so it gets no copy; restoreData
        // later finds no _TEMP table for it and skips it.
        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig dao = new DaoConfig(db, daoClasses[i]);

            String tableName = dao.tablename;
            if (!isTableExists(db, false, tableName)) {
                printLog("【New Table】" + tableName);
                continue;
            }

            String tempTableName = null;

            try {
                tempTableName = dao.tablename.concat("_TEMP");
                // A copy left on this connection by an earlier failed run is removed first, so the
                // CREATE does not fail on an existing name.
                db.execSQL(String.format("DROP TABLE IF EXISTS %s;", tempTableName));
                // CREATE TEMPORARY TABLE AS SELECT copies columns and rows but no keys or
                // constraints, and it puts the copy in the temp schema; that is why restoreData
                // looks in sqlite_temp_master.
                String sql = String.format("CREATE TEMPORARY TABLE %s AS SELECT * FROM %s;", tempTableName, tableName);
                db.execSQL(sql);
                printLog("【Table】" + tableName +
                        "\n ---Columns-->" + getColumnsStr(dao));
                printLog("【Generate temp table】" + tempTableName);
            } catch (SQLException e) {
                Log.e(TAG, "【Failed to generate temp table】" + tempTableName, e);
                Log.printErrStackTrace(TAG, e, "");
                // Rethrown so that onUpgrade stops before any table is dropped.
                throw e;
            }
        }
    }

    /**
     * 获取列名
     */
    private List<String> getColumns(Database db, String tableName) {
        List<String> columns = null;
        Cursor cursor = null;
        try {
            // LIMIT 0 reads no rows but still reports the column names; on an error the result is
            // an empty list, never null.
            cursor = db.rawQuery(String.format("SELECT * FROM %s limit 0", tableName), null);
            if (cursor != null && cursor.getColumnCount() > 0) {
                columns = Arrays.asList(cursor.getColumnNames());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (columns == null) {
                columns = new ArrayList<>();
            }
        }
        return columns;
    }

    /**
     * Joins the DAO's column names with commas for the log, for example ID,NAME, and removes the
     * trailing comma.
     */
    private String getColumnsStr(DaoConfig daoConfig) {
        if (daoConfig == null) {
            return "no columns";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < daoConfig.allColumns.length; i++) {
            builder.append(daoConfig.allColumns[i]);
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    private static class DBMigrationHelperHolder {
        private static DBMigrationHelper instance = new DBMigrationHelper();
    }

    public static DBMigrationHelper getInstance() {
        return DBMigrationHelperHolder.instance;
    }

    private DBMigrationHelper() {

    }

    /**
     * 判断表是否存在
     */
    private boolean isTableExists(Database db, boolean isTemp, String tableName) {
        if (db == null || TextUtils.isEmpty(tableName)) {
            return false;
        }
        // Regular tables are listed in sqlite_master and TEMPORARY ones in sqlite_temp_master, so
        // _TEMP copies must be looked up with isTemp true.
        String dbName = isTemp ? SQLITE_TEMP_MASTER : SQLITE_MASTER;
        String sql = "SELECT COUNT(*) FROM " + dbName + " WHERE type = ? AND name = ?";
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = db.rawQuery(sql, new String[]{"table", tableName});
            // If the query throws, count stays 0 and the table is reported as missing.
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            count = cursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count > 0;
    }

    private static final String SQLITE_MASTER = "sqlite_master";
    private static final String SQLITE_TEMP_MASTER = "sqlite_temp_master";

    /**
     * 恢复数据
     */
    private void restoreData(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {

        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig dao = new DaoConfig(db, daoClasses[i]);
            //表名
            String tableName = dao.tablename;

            // Builds the same name that generateTempTables used, so CHAT_MSG_ENTITY becomes
            // CHAT_MSG_ENTITY_TEMP.
            String tempTableName = dao.tablename.concat("_TEMP");

            if (!isTableExists(db, true, tempTableName)) {
                // 该表没有临时表
                continue;
            }

            try {
                // 获取临时表中的字段，只恢复新表中也存在的字段。
                List<String> fromColumns = getColumns(db, tempTableName);
                List<String> toColumns = new ArrayList<>(fromColumns.size());
                // Walks the new schema's properties and keeps those the copy also has. For
                // example, old columns ID,NAME,OLD and new columns ID,NAME,AGE give ID,NAME: AGE
                // takes its default and OLD's data is dropped.
                for (int j = 0; j < dao.properties.length; j++) {
                    String columnName = dao.properties[j].columnName;

                    if (fromColumns.contains(columnName)) {
                        toColumns.add(columnName);
                    }
                }
                // When no column is shared, nothing is inserted, but the copy is still dropped
                // below.
                if (toColumns.size() > 0) {
                    String sqlString = TextUtils.join(",", toColumns);
                    StringBuilder builder = new StringBuilder();
                    builder.append("INSERT INTO ").append(tableName).append(" (");
                    builder.append(sqlString).append(") SELECT ");
                    builder.append(sqlString).append(" FROM ").append(tempTableName);

                    // 部分表恢复时按主要字段去重
                    if (tableName.equals("CHAT_MSG_ENTITY")) {
                        // GROUP BY keeps one row per MSG_SVR_ID, and SQLite chooses which of the
                        // duplicate rows supplies the other columns.
                        builder.append(" GROUP BY MSG_SVR_ID ");
                    } else if (tableName.equals("CONVERSATION_ENTITY")) {
                        builder.append(" GROUP BY CONV_ID ");
                    } else if (tableName.equals("GROUP_AND_MEMBER_TABLE")) {
                        builder.append(" GROUP BY GROUP_ID,MEMBER_ID ");
                    }

                    builder.append(";");
                    // An insert that breaks a constraint of the new table throws and stops the
                    // upgrade, and the _TEMP copy is left in place.
                    db.execSQL(builder.toString());
                    printLog("【Restore data】 to " + tableName);
                }

                String dropSQL = "DROP TABLE " + tempTableName;
                db.execSQL(dropSQL);
                printLog("【Drop temp table】" + tempTableName);

            } catch (SQLException e) {
                Log.e(TAG, "【Failed to restore data from temp table 】" + tempTableName, e);
                Log.printErrStackTrace(TAG, e, "");
                throw e;
            }
        }
    }

    /**
     * Order matters: copy before dropping and recreate before restoring. A failure to copy, drop,
     * create or restore a table is logged and stops the upgrade.
     */
    public void onUpgrade(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // No transaction is opened here, so a failure partway leaves whatever steps have already
        // run.
        printLog("【Generate temp table】start");
        generateTempTables(db, daoClasses);
        printLog("【Generate temp table】complete");

        dropAllTables(db, true, daoClasses);
        createAllTables(db, false, daoClasses);

        printLog("【Restore data】start");
        restoreData(db, daoClasses);
        printLog("【Restore data】complete");
    }

    public void upgradeDropTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // 假升级，直接删除所有数据。
        dropAllTables(db, true, daoClasses);
        createAllTables(db, false, daoClasses);
    }

    /**
     * 反射调用DAO类的静态方法，简化createAllTables和dropAllTables的调用
     */
    private void reflectMethod(Database db, String methodName, boolean isExists, @NonNull Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // An empty class list does nothing.
        if (daoClasses.length < 1) {
            return;
        }
        try {
            // The try wraps the loop, so one failing class skips the rest and stops the upgrade.
            for (Class cls : daoClasses) {
                // Looks up a static method with parameters (Database, boolean) declared on the DAO
                // class itself; greenDAO generates createTable and dropTable with this signature.
                Method method = cls.getDeclaredMethod(methodName, Database.class, boolean.class);
                // The receiver is null because the method is static, and any exception thrown
                // inside it arrives wrapped in InvocationTargetException.
                method.invoke(null, db, isExists);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
            throw new RuntimeException(e);
        }
    }

    /**
     * The body is empty, so every progress message in this class is discarded; errors are still
     * written through Log directly.
     */
    private void printLog(String info) {
    }
}
