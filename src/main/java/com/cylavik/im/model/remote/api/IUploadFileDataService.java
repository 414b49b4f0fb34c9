/*
 * Uploads a log in one multipart POST: each map entry becomes a part named by its key, plus one
 * file part.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface IUploadFileDataService {
    @Multipart
    @POST("logs/upload")
    Call<RemoteResponse<String>> uploadLog(@PartMap HashMap<String, RequestBody> hashMap, @Part MultipartBody.Part img);
}
