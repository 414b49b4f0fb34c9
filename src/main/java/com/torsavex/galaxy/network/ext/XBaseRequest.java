/*
 * Retrofit request base that plugs DNS resolution, converters and interceptors into BaseRequest's
 * hooks and adds an asynchronous RxJava2 call adapter. Subclasses supply their own interceptors
 * through getCustomInterceptors. In debug builds a body-level logger is appended after them,
 * writing to Logcat under the CylavikNet tag.
 */
package com.torsavex.galaxy.network.ext;

import android.util.Log;

import com.torsavex.awesome.network.BaseRequest;
import com.torsavex.awesome.utils.android.PackageUtil;
import com.torsavex.galaxy.network.ext.converter.StringConverterFactory;
import com.torsavex.galaxy.network.ext.dns.OkHttpDns;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

public abstract class XBaseRequest extends BaseRequest {

    protected XBaseRequest() {
        // Rebuilds from the Retrofit instance BaseRequest prepared, so that instance must already
        // exist when this constructor runs.
        Retrofit.Builder builder = retrofit.newBuilder();
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync());
        retrofit = builder.build();
    }

    @Override
    protected Dns getDns() {
        return OkHttpDns.getInstance();
    }

    @Override
    protected List<Converter.Factory> getConverterFactory() {
        List<Converter.Factory> factoryList = new ArrayList<>();
        // The String converter goes first because Retrofit uses the first factory that returns a
        // converter, so String bodies never reach FastJson.
        factoryList.add(StringConverterFactory.create());
        factoryList.add(FastJsonConverterFactory.create());
        return factoryList;
    }

    @Override
    protected List<Interceptor> getInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.addAll(getCustomInterceptors());
        // Logging is added last so it sees requests as the custom interceptors left them.
        if (PackageUtil.getDebug()) {
            interceptors.add(createLoggingInterceptor());
        }
        return interceptors;
    }

    public abstract List<Interceptor> getCustomInterceptors();

    private HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                logDebug(s);
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    private void logDebug(String message) {
        Log.d("CylavikNet", message);
    }
}
