/*
 * Builds Retrofit converter factories around a lenient Gson, either as a plain Gson factory or as
 * one from DecodeConverterFactory, and each call creates a fresh Gson.
 */
package com.cylavik.im.httplib.converter;

import com.cylavik.im.model.remote.security.DecodeConverterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConverterHelper {

    /**
     * Lenient mode lets the parser accept loosely formed JSON, such as unquoted names or
     * single-quoted strings.
     */
    public static Converter.Factory getConverter() {
        Gson gson = new GsonBuilder()
                .setLenient()   // 宽松模式
                .create();
        return GsonConverterFactory.create(gson);
    }

    public static Converter.Factory getDecodeConverter(){
        Gson gson = new GsonBuilder()
                .setLenient()   // 宽松模式
                .create();
        return DecodeConverterFactory.create(gson);
    }
}
