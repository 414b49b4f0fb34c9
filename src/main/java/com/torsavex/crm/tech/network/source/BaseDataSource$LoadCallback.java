/*
 * Receives one request's data or error along with the caller-chosen tag.
 */
package com.torsavex.crm.tech.network.source;

import androidx.annotation.Nullable;

public interface BaseDataSource$LoadCallback<T> {

    void onSuccess(int tag, @Nullable T data);

    void onError(int tag, int errorCode, String errorMsg);
}
