package com.cylavik.im.main.model.source.remote.download;

import com.cylavik.im.main.model.source.remote.download.protocal.Response;

/**
 * NetWork callback api
 */

public interface IDownLoadCallBack {

    /**
     * @param result      请求结果
     * @param reqId       网络请求Id
     * @param recvTotal   已下载百分比(0-100)
     * @param total       已下载字节数
     * @param totalLength 总长度
     */
    void onResult(Response.State result, int reqId, int recvTotal, long total, long totalLength);
}
