/*
 * Connects Gson to Converter.Factory: for a given Type it gets Gson's TypeAdapter and wraps it in
 * a converter. One converter reads JSON from a DeserializeBody and the other writes JSON into a
 * SerializeBody, both as UTF-8. Every converter a factory makes shares that factory's single Gson
 * instance.
 */
package com.torsavex.galaxy.bra;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    /**
     * Create an instance using a default {@link Gson} instance for conversion. Encoding to JSON and
     * decoding from JSON use UTF-8.
     */
    public static GsonConverterFactory create() {
        return createWithGson(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON and
     * decoding from JSON use UTF-8.
     */
    public static GsonConverterFactory createWithGson(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private GsonConverterFactory(Gson gson) {
        // A null Gson is rejected here, when the factory is built, and not later at the first
        // conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public <T> Converter<DeserializeBody, T> createDeserializer(Type type) {
        // The cast only satisfies the compiler; the adapter Gson returns already matches type.
        TypeAdapter<T> adapter = (TypeAdapter<T>) gson.getAdapter(TypeToken.get(type));
        return new GsonDeserializeConverter<>(gson, adapter);
    }

    @Override
    public <F> Converter<F, SerializeBody> createSerializer(Type type) {
        TypeAdapter<F> adapter = (TypeAdapter<F>) gson.getAdapter(TypeToken.get(type));
        return new GsonSerializeConverter<>(gson, adapter);
    }

    static final class GsonDeserializeConverter<T> implements Converter<DeserializeBody, T> {
        private static final Charset UTF8 = Charset.forName("UTF-8");

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        GsonDeserializeConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(DeserializeBody value) throws IOException {
            // Only the first getLength bytes are read, so a buffer longer than its content still
            // parses correctly.
            ByteArrayInputStream bis = new ByteArrayInputStream(value.getBytes(), 0, value.getLength());
            InputStreamReader reader = new InputStreamReader(bis, UTF8);
            JsonReader jsonReader = gson.newJsonReader(reader);
            try {
                T result = adapter.read(jsonReader);
                return result;
            } finally {
                // Both streams are closed even if parsing throws, so a bad JSON body still
                // releases the reader.
                bis.close();
                reader.close();
            }
        }
    }

    static final class GsonSerializeConverter<T> implements Converter<T, SerializeBody> {
        private static final Charset UTF8 = Charset.forName("UTF-8");

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        GsonSerializeConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public SerializeBody convert(T value) throws IOException {
            ByteArrayOutputStreamExtend bos = new ByteArrayOutputStreamExtend();
            // The body wraps the same stream the writer fills, so it shows the JSON written below
            // even though it is created first.
            SerializeBody result = SerializeBody.wrap(bos);

            OutputStreamWriter writer = new OutputStreamWriter(bos, UTF8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            try {
                adapter.write(jsonWriter, value);
            } finally {
                // Closing the JsonWriter closes and flushes the OutputStreamWriter, which pushes
                // its buffered characters into bos. Returning without this could leave result
                // short or empty.
                jsonWriter.close();
            }
            return result;
        }
    }
}
