/*
 * CREATE TABLE statements for the upload database, one per nested class: tasks holds one row per
 * upload task and blocks holds one row per finished part. The two tables share only the uploadId
 * text column. Both statements use IF NOT EXISTS, so running them again leaves an existing table
 * and its rows untouched.
 */
package com.cylavik.im.upload.db.sqlite;

/**
 * 上传数据库的建表语句：tasks 存上传任务(列与 DBUtils.toTaskValues 一致)，blocks 存已上传的分片
 */
public class DBConstants {

    private DBConstants() {
    }

    public static class Tasks {
        public static final String TABLE_NAME = "tasks";

        /**
         * A StringBuilder rather than a String, so callers must call toString() before handing the
         * statement to SQLite.
         */
        public static final StringBuilder TABLE_CREATE = new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("filePath TEXT, ")
                .append("fileName TEXT, ")
                .append("fileType TEXT, ")
                .append("fileSize INTEGER, ")
                .append("uploadId TEXT, ")
                .append("uploadKey TEXT, ")
                .append("totalBlockSize INTEGER, ")
                .append("blockLength INTEGER, ")
                .append("currentBlock INTEGER, ")
                .append("uploadState INTEGER, ")
                .append("uid INTEGER, ")
                .append("isPrivate INTEGER, ")
                .append("createTime INTEGER)");
    }

    public static class Blocks {
        public static final String TABLE_NAME = "blocks";

        /**
         * There is no foreign key here; a block row belongs to a task only through a matching
         * uploadId value.
         */
        public static final StringBuilder TABLE_CREATE = new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("uploadId TEXT, ")
                .append("partNumber INTEGER, ")
                .append("etag TEXT)");
    }
}
