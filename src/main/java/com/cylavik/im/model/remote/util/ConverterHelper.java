/*
 * Offers the two Retrofit converter factories the remote layer can register: plain Gson parsing
 * and envelope-decoding parsing. Each gets its own lenient Gson, which accepts relaxed JSON
 * syntax.
 */
package com.cylavik.im.model.remote.util;

import com.google.gson.GsonBuilder;
import com.cylavik.im.model.remote.security.DecodeConverterFactory;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 定制Retrofit的数据转换 converter
 */
public class ConverterHelper {

    public static Converter.Factory gsonFactory() {
        return GsonConverterFactory.create(new GsonBuilder().setLenient().create());
    }

    public static Converter.Factory decodeFactory() {
        return DecodeConverterFactory.create(new GsonBuilder().setLenient().create());
    }
}
