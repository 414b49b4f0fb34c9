package com.torsavex.awesome.file.upload.kscloud;

import androidx.annotation.NonNull;

import com.torsavex.awesome.file.upload.OnUploadCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 上传具体实现类
 */
public interface UploadExecutor {

    /**
     * 上传具体实现
     *
     * @param files        本地文件地址列表
     * @param uploadToken  上传的Token
     * @param acl          acl
     * @param callback     回调
     * @param errors       错误代码
     * @return 文件名和文件在云端存储的路径
     */
    @NonNull Map<File, String> upload(@NonNull List<File> files,
                                      @NonNull UploadTokenEntity uploadToken,
                                      String acl,
                                      Map<Integer, String> errors,
                                      OnUploadCallback callback);
}
