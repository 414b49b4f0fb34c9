package com.altavio.eim.core.net;

/**
 * Result of one request made through AbsRequestService, delivered on the main thread.
 */
public interface Callback<T> {

    /**
     * @param status the response's status (1 = success)
     * @param code   the server's code field
     * @param data   the parsed model
     */
    void onSuccess(int status, String code, T data);

    /**
     * @param status  the response's status
     * @param code    the server's code field
     * @param info    the message to show
     * @param rawData the raw response body
     */
    void onFailure(int status, String code, String info, Object rawData);
}
