/*
 * A single parameterless GET that returns an SSOBean from the server's token endpoint.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.model.remote.bean.SSOBean;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ISSODataService {
    /**
     * sso免密
     */
    @GET("sys/main/get-token")
    Call<RemoteResponse<SSOBean>> requestPassBySso();
}
