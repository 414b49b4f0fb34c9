/*
 * Retrofit converter factory that handles only the String type. String parameters become
 * JSON-labelled request bodies, and String responses are read whole into text. For any other type,
 * both factory methods return null, so Retrofit moves on to the next factory in its list.
 */
package com.torsavex.galaxy.network.ext.converter;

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

public class StringConverterFactory extends Converter.Factory {
    /**
     * Private constructor; instances come only from create().
     */
    private StringConverterFactory() {
    }

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (!String.class.equals(type)) {
            return null;
        }
        return new StringRequestBodyConverter();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (!String.class.equals(type)) {
            return null;
        }
        return new StringResponseBodyConverter();
    }

    private class StringRequestBodyConverter implements Converter<String, RequestBody> {
        /**
         * Labels the body as JSON even though the string is sent unchanged.
         */
        final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");

        @Override
        public RequestBody convert(String value) throws IOException {
            Buffer buffer = new Buffer();
            Writer writer = null;
            try {
                writer = new OutputStreamWriter(buffer.outputStream());
                writer.write(value);
                // the writer buffers its output, so push it into the buffer before reading
                writer.flush();
                // readByteString drains the buffer, copying the written bytes into the body.
                return RequestBody.create(mediaType, buffer.readByteString());
            } finally {
                // Closing the writer and buffer in finally runs whether body creation succeeds or
                // throws.
                if (writer != null) {
                    writer.close();
                }
                buffer.close();
            }
        }
    }

    private class StringResponseBodyConverter implements Converter<ResponseBody, String> {
        @Override
        public String convert(ResponseBody value) throws IOException {
            try {
                // string() reads the entire body into memory; the finally closes it even if
                // reading fails.
                return value.string();
            } finally {
                value.close();
            }
        }
    }
}
