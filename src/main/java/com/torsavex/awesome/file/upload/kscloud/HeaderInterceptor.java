/*
 * An OkHttp interceptor that copies UploadService's current param map onto each request passing
 * through it as headers, skipping null keys and values.
 */
package com.torsavex.awesome.file.upload.kscloud;

import com.torsavex.awesome.file.upload.UploadService;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the upload service's params to every token request as headers.
 */
class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // The params are read again on every request, so changes apply to the next call; header()
        // replaces any header of the same name.
        Map<String, String> params = UploadService.getInstance().getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return chain.proceed(builder.build());
    }
}
