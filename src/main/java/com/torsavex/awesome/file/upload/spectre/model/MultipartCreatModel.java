package com.torsavex.awesome.file.upload.spectre.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer to creating a multipart upload: the id its parts are sent under.
 */
public class MultipartCreatModel {
    @JSONField(name = "upload_id")
    public String mUploadId;
}
