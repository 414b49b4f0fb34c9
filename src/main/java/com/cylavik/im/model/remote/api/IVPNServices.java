/*
 * Requests VPN connection details and sends keep-alive checks. Each call sends one DTO as the
 * request body, and Retrofit's configured converter serialises it. Both paths start with "/", so
 * they resolve from the host root.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.model.remote.bean.VPNConnectInfoReqDTO;
import com.cylavik.im.model.remote.bean.VPNConnectInfoRespDTO;
import com.cylavik.im.model.remote.bean.VPNKeepAliveReqDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IVPNServices {
    /**
     * vpn获取连接信息
     */
    @POST("/client/connect")
    Call<RemoteResponse<VPNConnectInfoRespDTO>> getConnect(@Body VPNConnectInfoReqDTO vpnConnectInfoReqDTO);

    /**
     * vpn检查连接
     */
    @POST("/client/check_connect")
    Call<RemoteResponse<Object>> keepAlive(@Body VPNKeepAliveReqDTO vpnKeepAliveReqDTO);
}
