package com.cylavik.im.login.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * SSO 接口的转换器：回包先经 DataConvertUtils 统一成 {code,msg,data}，再按 RemoteResponse 解析
 */
public class ConverterHelper {

    public static Converter.Factory getDataConverter() {
        Gson gson = new GsonBuilder()
                .setLenient()   // 宽松模式
                .create();
        final GsonConverterFactory gsonFactory = GsonConverterFactory.create(gson);
        return new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                final Converter<ResponseBody, ?> delegate = gsonFactory.responseBodyConverter(type, annotations, retrofit);
                return new Converter<ResponseBody, Object>() {
                    @Override
                    public Object convert(ResponseBody body) throws IOException {
                        MediaType contentType = body.contentType();
                        String decoded = DataConvertUtils.decode(body.string());
                        return delegate.convert(ResponseBody.create(contentType, decoded));
                    }
                };
            }

            @Override
            public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
                return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
            }
        };
    }
}
