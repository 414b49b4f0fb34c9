/*
 * Declares Retrofit endpoints for the approval task lists. Each method posts one form-encoded
 * request and returns a call that wraps either the task list or the category list.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.model.remote.bean.AllTaskList;
import com.cylavik.im.model.remote.bean.Category;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IApprovalService {
    @POST("apv/serverTask/get-all-task-list")
    @FormUrlEncoded
    Call<RemoteResponse<AllTaskList>> getAllTaskList(@FieldMap HashMap<String, Object> params);


    @POST("apv/serverTask/get-all-list-category")
    @FormUrlEncoded
    Call<RemoteResponse<List<Category>>> getAllListCategory(@FieldMap HashMap<String, Object> params);
}
