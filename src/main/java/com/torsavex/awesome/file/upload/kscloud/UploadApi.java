/*
 * Retrofit definition of the token request: a form-encoded POST to /newsign carrying the parameter
 * map plus one file_list[] field per storage key.
 */
package com.torsavex.awesome.file.upload.kscloud;

import com.torsavex.awesome.network.fastjson.BaseResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface UploadApi {
    @FormUrlEncoded
    @POST("/newsign")
    Call<BaseResponse<UploadTokenEntity>> requestUploadToken(@FieldMap Map<String, Object> parameters,
                                                             @Field("file_list[]") String... fileList);
}
