/*
 * Static helpers that convert between JSON text and Java objects, lists and maps with Gson. Most
 * methods share one default Gson, created when its holder class loads. Two more instances are
 * built on first use and then reused: one maps lower-case underscored field names, and one
 * pretty-prints without HTML escaping. The class cannot be instantiated.
 */
package com.cylavik.im.httplib.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GsonUtil {

    /**
     * Throwing here makes even reflective construction fail.
     */
    private GsonUtil() {
        throw new IllegalArgumentException("Not allow create object!");
    }

    /**
     * Single instance
     */

    private static class SingletonHolder {
        private static final Gson INSTANCE = new Gson();
    }

    public static <T> T toBean(String json, Class<T> clazz) {
        // gson is assigned from the holder during class initialization, so the null branch only
        // applies if it is unset.
        return gson != null ? gson.fromJson(json, clazz) : null;
    }

    public static <T> T toBeanLowerCaseWithUnderscores(String json, Class<T> clazz) {
        // Built on the first call and then cached in the static field.
        if (gsonLowerCase == null) {
            gsonLowerCase = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        }
        return gsonLowerCase.fromJson(json, clazz);
    }

    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        List<T> mList = new ArrayList<T>();
        // Each element is converted with the class object itself, so the list holds cls instances;
        // input that is not an array makes getAsJsonArray throw IllegalStateException.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            mList.add(gson.fromJson(elem, cls));
        }
        return mList;
    }

    public static <T> List<T> toList(String json, Class<T> clazz) {
        return gson != null ? gson.fromJson(json, new TypeToken<List<T>>() {
        }.getType()) : null;
    }

    public static <K, T> List<Map<K, T>> toListMap(String gsonString) {
        return gson != null ? gson.fromJson(gsonString, new TypeToken<List<Map<K, T>>>() {
        }.getType()) : null;
    }

    public static <K, T> Map<K, T> toMap(String gsonString) {
        return gson != null ? gson.fromJson(gsonString, new TypeToken<Map<K, T>>() {
        }.getType()) : null;
    }

    public static String toJson(Object object) {
        return gson != null ? gson.toJson(object) : null;
    }

    public static String toJsonDisableHtmlEscaping(Object object) {
        if (gsonHtml == null) {
            gsonHtml = new GsonBuilder()
                    .setPrettyPrinting()
                    .disableHtmlEscaping()
                    .create();
        }
        return gsonHtml.toJson(object);
    }

    /**
     * Initialized at class load, which also loads SingletonHolder and creates its Gson.
     */
    private static Gson gson = SingletonHolder.INSTANCE;
    private static Gson gsonHtml;
    private static Gson gsonLowerCase;

}
