package com.altavio.eim.core.net;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Holds one response: converter() reads and parses it on the network thread, then
 * mainThreadCallback() hands the result to the Callback on the main thread.
 */
public abstract class AbsResponseWrap<T> {

    public int status;
    public String code;
    public String info;
    public Object rawData;
    public T model;

    protected String jsonKey;
    protected Callback<T> mCallback;
    protected Context mContext;

    protected AbsResponseWrap() {
    }

    protected AbsResponseWrap(String jsonKey) {
        this.jsonKey = jsonKey;
    }

    public AbsResponseWrap(Callback<T> callback) {
        this.mCallback = callback;
    }

    public AbsResponseWrap(Callback<T> callback, String jsonKey) {
        this.mCallback = callback;
        this.jsonKey = jsonKey;
    }

    void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * The T that the callback was declared with, e.g. JSONObject for new Callback<JSONObject>(){}.
     * Without a callback, or when it was not declared with a type, Object.
     */
    protected Type getActualType() {
        if (mCallback != null) {
            for (Type type : mCallback.getClass().getGenericInterfaces()) {
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == Callback.class) {
                    return ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
            Type superType = mCallback.getClass().getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }

    /**
     * Reads the response (null when the request failed) and returns the parsed model.
     */
    public abstract T converter(Response response);

    public abstract boolean success();

    protected abstract void mainThreadCallback();
}
