/*
 * Abstract Retrofit Callback that adds nothing; subclasses supply onResponse and onFailure.
 */
package com.cylavik.im.upload.network.spectre;

import retrofit2.Callback;

public abstract class ResponseCallback<T> implements Callback<T> {
}
