/*
 * Declares Retrofit endpoints that post an auth code and that check and confirm a QR login. Each
 * method returns an unexecuted Call that sends a form-encoded POST and parses the reply as a
 * RemoteResponse carrying a String. checkQrCode and confirmLogin both send token and code fields.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ICylavikSsoDataService {

    @FormUrlEncoded
    @POST("account/collectAuthCode")
    Call<RemoteResponse<String>> collectAuthCode(@Field("authCode") String authCode,
                                              @Field("account") String account,
                                              @Field("deviceId") String deviceId,
                                              @Field("coord") String coord);

    @FormUrlEncoded
    @POST("qrCode/scanQRCode")
    Call<RemoteResponse<String>> checkQrCode(@Field("token") String token,
                                              @Field("code") String code);
    /**
     * Sends token and code again, along with type, deviceId and coord. Retrofit leaves any null
     * argument out of the form body.
     */
    @FormUrlEncoded
    @POST("qrCode/confirmLogin")
    Call<RemoteResponse<String>> confirmLogin(@Field("token") String token,
                                             @Field("code") String code,
                                             @Field("type") String type,
                                             @Field("deviceId") String deviceId,
                                             @Field("coord") String coord);
}
