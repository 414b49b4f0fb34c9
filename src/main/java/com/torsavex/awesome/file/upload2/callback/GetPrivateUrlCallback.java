package com.torsavex.awesome.file.upload2.callback;

import java.util.Map;

/**
 * File key to URL, or why the URLs could not be had.
 */
public interface GetPrivateUrlCallback {

    void onSuccess(Map<String, String> pathMap);

    void onFail(String error);
}
