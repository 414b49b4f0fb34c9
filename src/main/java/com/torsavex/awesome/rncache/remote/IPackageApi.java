package com.torsavex.awesome.rncache.remote;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The package host's API, made by PackageService.
 */
public interface IPackageApi {

    /**
     * Fetches a package or patch file from its full address.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
