/*
 * Declares the Retrofit calls behind the home screen: QR lookups, news types and paged news
 * content, an encryption factor, and a city lookup by IP. Each method returns an unexecuted Call
 * whose body is wrapped in RemoteResponse, and the caller must execute or enqueue it. Paths that
 * start with "/" resolve against the host root. The other paths are appended to the base URL's own
 * path.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.model.remote.bean.DrzInfo;
import com.cylavik.im.model.remote.bean.EncryptionFactor;
import com.cylavik.im.model.remote.bean.HomeNewsContent;
import com.cylavik.im.model.remote.bean.NewsTypeBean;
import com.cylavik.im.model.remote.bean.PositionInfo;
import com.cylavik.im.model.remote.bean.QrCodeBean;
import com.cylavik.im.model.remote.bean.QrEmplInfo;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface IHomeAppService {
    /**
     * The auth value travels in the query string, and Retrofit leaves the parameter out when it is
     * null.
     */
    @GET("/sys/qr/info")
    Call<RemoteResponse<QrEmplInfo>> getQrInfo(
            @Query("auth") String auth
    );
    /**
     * Takes no parameters, so this POST goes out with no form fields.
     */
    @POST("/sys/main/get-drz-info")
    Call<RemoteResponse<DrzInfo>> getDzInfo();

    @POST("news/get-news-type")
    Call<RemoteResponse<List<NewsTypeBean>>> getNewsType();

    @FormUrlEncoded
    @POST("news/get-fp-content")
    Call<RemoteResponse<List<HomeNewsContent>>> getNewsContent(
            @Field("typeCode") String typeCode,
            @Field("pageNo") String pageNo,
            @Field("pageSize") String pageSize
    );

    /**
     * 获取加密信息
     */
    @GET("main/get-encryption-factor")
    Call<RemoteResponse<EncryptionFactor>> getEncryptionFactor();

    /**
     * 获取城市信息
     */
    @FormUrlEncoded
    @POST("dictionary/getCityByIp")
    Call<RemoteResponse<PositionInfo>> getCityByIp(
            @Field("ip") String ip
    );

    /**
     * 获取二维码信息
     */
    @GET("qr/get-qrcode-info")
    Call<RemoteResponse<QrCodeBean>> getQrCodeHttp(@QueryMap HashMap<String, String> parames);

    /**
     * 获取二维码信息
     */
    @GET("qr/getqrcodeinfo")
    Call<RemoteResponse<QrCodeBean>> getQrCodeInfo(@QueryMap HashMap<String, String> parames);
}
