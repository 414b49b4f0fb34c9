package com.cylavik.im.upload.network.cloudDisk;

import com.cylavik.im.upload.network.model.UploadCallBackResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import tech.cylavik.component.network.fastjson.BaseResponse;

/**
 * im上传文件API接口定义
 */
public interface CloudDiskApiService {

    /**
     * 获取临时上传token
     *
     * @param fileName  上传的文件名
     * @param isPrivate 是否为私有空间
     */
    @GET("fileHelp/getTempTokenV2")
    Call<BaseResponse<Map>> getTempToken(@Query("fileName") String fileName, @Query("isPrivate") Boolean isPrivate);

    /**
     * 上传文件成功后回调
     * @param dbKey       文件的key
     * @param isVideo     是否为视频
     */
    @POST("fileHelp/uploadCallBack")
    Call<BaseResponse<UploadCallBackResp>> uploadCallBack(@Query("dbKey") String dbKey, @Query("isVideo") Boolean isVideo);

    /**
     * 获取文件地址
     * @param originUrl     文件地址
     * @param expire      过期时间
     */
    @GET("fileHelp/getUrlV2")
    Call<BaseResponse<String>> getUrl(@Query("originUrl") String originUrl, @Query("expire") int expire);
}
