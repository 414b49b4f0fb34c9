/*
 * Mutable description of a single file download: the source URL, the full save path, a request id,
 * an optional SSO token, and fields for the request type, resume, POST body, extra headers and
 * retry. Within this class only id, token and url have setters. The other fields keep their
 * defaults: GET, false, null and an empty header map. DownLoadManager fills the request in, and
 * the engine reads it back through the getters.
 */
package com.cylavik.im.main.model.source.remote.download.protocal;

import java.util.HashMap;
import java.util.Map;

/***
 * 网络请求类
 */

public class FileRequest {

    /**
     * 请求类型
     */
    private Request.Type requestType = Request.Type.GET;

    /**
     * 请求Id
     */
    private int id;

    /**
     * 是否支持断点续传
     */
    private boolean breakpointResume = false;

    /**
     * POST 要发送的数据
     */
    private String postContent;

    /**
     * 特殊文件头信息
     */
    private Map<String, String> specialHeaders;

    /**
     * 请求URL
     */
    private String url;

    /**
     * 保存文件名称 , 全路径 比如： /sdcard/Image/sub/12345qwert.png
     */
    private String savePath;

    /**
     * sso token
     */
    private String token;

    /**
     * 是否重试
     */
    private boolean retry;

    /**
     * 构造函数
     *
     * @param fileUrl  文件路径
     * @param saveFile 保存的文件名称
     */
    public FileRequest(String fileUrl, String saveFile) {
        // The header map is created here so that getSpecialHeaders and toString never see null.
        specialHeaders = new HashMap<String, String>();
        url = fileUrl;
        savePath = saveFile;
    }

    public String getSavePath() {
        return savePath;
    }

    @Override
    public String toString() {
        // Logs every field except token and retry, so printing a request does not reveal the SSO
        // token.
        return String
                .format("req: id=%d, requestType=%s, url=%s, fileSave=%s, postContent=%s, isBreakpointResume=%s, specialHeaders=%s",
                        id, requestType.toString(), url, savePath, postContent, String.valueOf(breakpointResume), specialHeaders.toString());
    }

    public int getId() {
        return id;
    }

    public String getPostContent() {
        return postContent;
    }

    public Request.Type getRequestType() {
        return requestType;
    }

    /**
     * Returns the live map rather than a copy, so any changes a caller makes to it change this
     * request.
     */
    public Map<String, String> getSpecialHeaders() {
        return specialHeaders;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRetry() {
        return retry;
    }

    /**
     * 是否需要断点续传
     *
     * @return true表示支持断点续传，false表示不支持断点续传
     */
    public boolean isBreakpointResume() {
        return breakpointResume;
    }

    public void setId(int reqId) {
        id = reqId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Called after construction when a new URL is fetched, which replaces the one passed to the
     * constructor.
     */
    public void setUrl(String requestUrl) {
        url = requestUrl;
    }
}
