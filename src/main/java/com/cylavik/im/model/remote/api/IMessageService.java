/*
 * Asks the server to resend part of a chat stream, given by chat id, message id, the sequence
 * range from seqStart to seqEnd, and stream type, all sent as form fields.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMessageService {

    /**
     * 重发消息
     */
    @POST("app/stream/resend")
    @FormUrlEncoded
    Call<RemoteResponse<Object>> streamResend(
            @Field("chatId") String chatId,
            @Field("msgId") String msgId,
            @Field("seqStart") String seqStart,
            @Field("seqEnd") String seqEnd,
            @Field("streamType") String streamType);
}
