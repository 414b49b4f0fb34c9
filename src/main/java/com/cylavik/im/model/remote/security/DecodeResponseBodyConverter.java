/*
 * Reads the whole response body as text and rebuilds its envelope with
 * EncryptUtils.decodeResponse, which unzips the data field. The rebuilt string is then parsed with
 * the Gson adapter for the declared return type.
 */
package com.cylavik.im.model.remote.security;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class DecodeResponseBodyConverter <T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;

    DecodeResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String json = value.string();
        json = EncryptUtils.decodeResponse(json);
        return adapter.fromJson(json);
    }
}
