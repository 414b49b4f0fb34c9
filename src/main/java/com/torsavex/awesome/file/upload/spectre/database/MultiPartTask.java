/*
 * A Room entity with one row for each uploaded part of a multipart upload. It holds the part
 * number and etag, and it is linked to its upload by upload_id, which is indexed for
 * getTaskAllMultiPart lookups.
 */
package com.torsavex.awesome.file.upload.spectre.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.annotation.JSONField;

@Entity(tableName = "multipart", indices = {@Index(value = "upload_id")})
public class MultiPartTask {

    @PrimaryKey(autoGenerate = true)
    public int multiPartTaskId;

    /**
     * 上传task id
     */
    @ColumnInfo(name = "upload_id")
    public String uploadId;
    /**
     * 分段上传 block index
     */
    @ColumnInfo(name = "part_number")
    @JSONField(name = "part_number")
    public int partNumber;
    /**
     * 分段etag
     */
    public String etag;
}
