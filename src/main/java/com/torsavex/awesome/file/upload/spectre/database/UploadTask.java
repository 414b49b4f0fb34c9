/*
 * A Room entity that stores one upload's file, block layout, bucket, keys and progress, so that a
 * task can be saved, found again and updated. Fields marked @Ignore exist only in memory.
 */
package com.torsavex.awesome.file.upload.spectre.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

/**
 * The key is the pair of group and task id, so saving the same pair again replaces the existing
 * row through the DAO's REPLACE strategy.
 */
@Entity(tableName = "uploadtask", primaryKeys = {"group_id", "task_id"}, indices = {@Index(value = {"group_id", "task_id"})})
public class UploadTask {

    public static final int type_video = 1;
    public static final int shoud_encode = 1;
    /**
     * 业务类型ID
     */
    @NonNull
    @ColumnInfo(name = "group_id")
    public String groupId;
    /**
     * task id
     */
    @NonNull
    @ColumnInfo(name = "task_id")
    public String taskId;
    /**
     * 文件总大小长度
     */
    @ColumnInfo(name = "file_size")
    public long fileSize;
    /**
     * 文件本地绝对路径
     */
    @ColumnInfo(name = "file_path")
    public String filePath;
    /**
     * 文件多段传输大小
     */
    @ColumnInfo(name = "block_size")
    public int totalBlockSize;
    /**
     * 段大小
     */
    @ColumnInfo(name = "block_length")
    public int blockLength;


    /**
     * 云存储空间名称
     */
    @ColumnInfo(name = "bucket")
    public String bucket;

    /**
     * 上传文件的FILE KEY
     */
    @ColumnInfo(name = "key")
    public String key;
    @ColumnInfo(name = "new_key")
    public String newKey;
    @ColumnInfo(name = "upload_key")
    public String uploadKey;
    @ColumnInfo(name = "acl")
    public String acl;
    @ColumnInfo(name = "secret_key")
    public String secretKey;
    @ColumnInfo(name = "access_key")
    public String accessKey;
    @ColumnInfo(name = "upload_id")
    public String uploadId;
    @ColumnInfo(name = "notify_url")
    public String notifyUrl;
    @ColumnInfo(name = "file_name")
    public String fileName;
    @ColumnInfo(name = "file_type")
    public String fileType;
    @ColumnInfo(name = "is_video")
    public int isVideo; // 是否视频
    @ColumnInfo(name = "encode")
    public int encode; // 是否编解码
    // The block position reached so far is stored with the task, so a task that is read back keeps
    // it.
    @ColumnInfo(name = "current_index")
    public int currentBlockIndex;
    @ColumnInfo(name = "upload_state")
    public int uploadState;
    @ColumnInfo(name = "create_time")
    public long createTime;
    // Room does not store @Ignore fields, so rows read from the database have these fields at 0 or
    // null.
    @Ignore
    public int thumbnailHeight;
    @Ignore
    public int thumbnailWidth;
    // A newly built task starts at 0 percent.
    @ColumnInfo(name = "percent")
    public int percent = 0;

    @Ignore
    public String mDownloadUrl;
    @Ignore
    public String thumbnail;
    @Ignore
    public String mSignedUrl;
    @Ignore
    public String thumbnailCoverKey;
}
