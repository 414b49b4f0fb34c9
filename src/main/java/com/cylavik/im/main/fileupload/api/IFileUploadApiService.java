/*
 * Declares the multipart upload endpoint twice, once as a Retrofit Call and once as an RxJava
 * Observable. Both post the PartMap fields plus one file part to /api/file/upload, which starts
 * with a slash and so resolves from the base URL's host root.
 */
package com.cylavik.im.main.fileupload.api;

import com.cylavik.im.main.model.entity.DataResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface IFileUploadApiService {

    @POST("/api/file/upload")
    @Multipart
    Call<DataResponse> uploadFile(@PartMap HashMap<String, RequestBody> map, @Part MultipartBody.Part file);

    @POST("/api/file/upload")
    @Multipart
    Observable<DataResponse> uploadFileRx(@PartMap HashMap<String, RequestBody> map, @Part MultipartBody.Part file);
}
