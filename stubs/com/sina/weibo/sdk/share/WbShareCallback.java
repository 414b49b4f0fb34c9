// Stand-in for the Weibo SDK's WbShareCallback (Weibo open SDK, not served): how a Weibo share
// reports back.
package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

public interface WbShareCallback {
    void onComplete();

    void onError(UiError error);

    void onCancel();
}
