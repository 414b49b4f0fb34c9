/*
 * Adds a decoding step to Retrofit response parsing. For any response type it looks up the Gson
 * adapter for that type and wraps it in DecodeResponseBodyConverter, which rebuilds the server
 * envelope before Gson parses it. Request bodies are left to whichever factory Retrofit asks next.
 */
package com.cylavik.im.model.remote.security;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class DecodeConverterFactory extends Converter.Factory  {
    private final Gson gson;

    public static DecodeConverterFactory create(Gson gson) {
        return new DecodeConverterFactory (gson);
    }

    private DecodeConverterFactory(Gson gson) {
        // Rejects a missing Gson when the factory is built, not when the first response arrives.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        // The base Converter.Factory returns null here, so Retrofit falls through to the next
        // registered factory to serialize request bodies.
        return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new DecodeResponseBodyConverter<>(adapter);
    }
}
