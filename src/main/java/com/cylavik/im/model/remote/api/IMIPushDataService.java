/*
 * Reports push-notification events to the server: one POST when a message arrives and one when it
 * is opened, each sending only the message_id form field.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMIPushDataService {
    @POST("cylavik/device/pushlaunch")
    @FormUrlEncoded
    Call<RemoteResponse<Object>> pushClicked(@Field("message_id") String messageId);

    @POST("cylavik/device/pusharrive")
    @FormUrlEncoded
    Call<RemoteResponse<Object>> pushArrived(@Field("message_id") String messageId);
}
