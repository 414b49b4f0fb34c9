/*
 * A Retrofit converter factory that passes bodies through as plain strings. Every request body is
 * written out as text labelled as UTF-8 JSON, and every response body is read whole into a String.
 * Both converters are returned without looking at the type, so this factory handles every body it
 * is asked about.
 */
package com.torsavex.awesome.network.string;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 以String形式转换请求体和响应体
 */
public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    private StringConverterFactory() {
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new StringRequestBodyConverter();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new StringResponseBodyConverter();
    }

    private class StringResponseBodyConverter implements Converter<ResponseBody, String> {
        @Override
        public String convert(ResponseBody value) throws IOException {
            try {
                // string() reads the entire body into memory, and the finally block closes it even
                // if reading throws.
                return value.string();
            } finally {
                value.close();
            }
        }
    }

    private class StringRequestBodyConverter implements Converter<String, RequestBody> {
        /**
         * Every request body is labelled as UTF-8 JSON, whatever the string holds.
         */
        final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");

        StringRequestBodyConverter() {
        }

        @Override
        public RequestBody convert(String value) throws IOException {
            Buffer buffer = new Buffer();

            try {
                // Closing the writer flushes its pending characters into the buffer, so it has to
                // happen before readByteString or the body would come out short.
                Writer w = new OutputStreamWriter(buffer.outputStream());
                w.write(value);
                w.close();
                return RequestBody.create(this.mediaType, buffer.readByteString());
            } finally {
                buffer.close();
            }

        }
    }
}
