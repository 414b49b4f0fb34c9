// Stand-in for the QQ SDK's IUiListener (QQ open SDK, not served): how a QQ share reports back.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
