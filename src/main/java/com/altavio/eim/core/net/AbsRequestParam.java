package com.altavio.eim.core.net;

import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * One request: method, url, parameters and headers. Subclasses decide how the parameters go into
 * the url and the body.
 */
public abstract class AbsRequestParam {

    public String url;
    public String method = "POST";
    public HashMap<String, String> param = new HashMap<>();
    public HashMap<String, String> header = new HashMap<>();

    public AbsRequestParam() {
        initHeader();
    }

    /**
     * @param method the HTTP method, e.g. "GET"; the url is set afterwards
     */
    public AbsRequestParam(String method) {
        this.method = method;
        initHeader();
    }

    /**
     * Adds the headers every request of this kind carries; called from the constructor.
     */
    protected void initHeader() {
    }

    public void putParam(String key, String value) {
        param.put(key, value);
    }

    public void putHeader(String key, String value) {
        header.put(key, value);
    }

    public void setURL(String host, String path) {
        this.url = host + path;
    }

    public abstract String buildUrl();

    public abstract RequestBody buildBody();
}
