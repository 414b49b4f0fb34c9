/*
 * A callback pair that reports a lookup's result as an untyped object, or reports failure.
 */
package com.cylavik.im.main.model.org;

public interface OnGetInfoResultListener {
    void onSuccess(Object object);

    void onFail();
}
