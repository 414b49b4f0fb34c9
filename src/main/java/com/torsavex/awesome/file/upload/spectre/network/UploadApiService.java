package com.torsavex.awesome.file.upload.spectre.network;

import com.torsavex.awesome.file.upload.spectre.model.UploadTokenModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The storage service's key service.
 */
public interface UploadApiService {

    /** A temporary upload key pair valid until expireTime (epoch seconds). */
    @FormUrlEncoded
    @POST("/api/token/create")
    Call<UploadTokenModel> postTokenCreate(@Field("expire_time") long expireTime);
}
