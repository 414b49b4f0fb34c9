/*
 * Builds response callbacks that register with AsyncDispatchCenter and report to a LoadCallback.
 * createCallback always uses tag 0.
 */
package com.torsavex.crm.tech.network.source;

import com.torsavex.crm.tech.network.ResponseCallback;

import java.util.concurrent.atomic.AtomicInteger;

import tech.cylavik.component.network.fastjson.BaseResponse;

public class BaseRepository {

    private AtomicInteger counter = new AtomicInteger(0);

    public static <M, T extends BaseResponse<M>> ResponseCallback<T>
    createCallback(BaseDataSource$LoadCallback<M> callback) {
        return createCallbackWithId(callback, 0);
    }

    public static <M, T extends BaseResponse<M>> ResponseCallback<T>
    createCallbackWithId(BaseDataSource$LoadCallback<M> callback,
                         int id) {
        // Construction alone registers the mapping, so each call adds one entry. It stays until a
        // result arrives or its LoadCallback is released.
        AsyncDispatchCenter.SafeCallBackOnlyModel<M, T> safeCallBack =
                new AsyncDispatchCenter.SafeCallBackOnlyModel<>(callback, id);
        return safeCallBack;
    }
}
