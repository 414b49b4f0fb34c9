/*
 * Declares a single POST that fetches news types as a list, using a path relative to the base URL.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.model.remote.bean.NewsTypeBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;

public interface IMockService {
    /**
     * 新闻类型消息
     */
    @POST("sys/news/get-news-typ")
    Call<RemoteResponse<List<NewsTypeBean>>> getNewsType();
}
