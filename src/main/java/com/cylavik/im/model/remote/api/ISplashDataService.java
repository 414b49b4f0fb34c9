/*
 * Requests a page from the server, sending the token, client type and screen scale as form fields.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.model.remote.bean.GetPageBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ISplashDataService {

    @FormUrlEncoded
    @POST("page/getPage")
    Call<RemoteResponse<GetPageBean>> getPage(@Field("token") String token, @Field("clientType") String clientType,
                                              @Field("scale") String scale);
}
