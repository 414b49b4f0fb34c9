/*
 * Retrofit endpoints that take a full URL per call, returning either the raw body string or a
 * BaseResponse wrapping TabCornersList.
 */
package com.torsavex.beetle.mp.cbl.tab.network;

import com.torsavex.awesome.network.fastjson.BaseResponse;
import com.torsavex.beetle.mp.cbl.tab.model.TabCornersList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface TabAPI {

    @GET
    Call<String> getTabInfoRaw(@Url String url);

    @GET
    Call<BaseResponse<TabCornersList>> getTabCorners(@Url String url);

}
