/*
 * Single-method callback that reports success with no data; no failure method is declared.
 */
package com.cylavik.im.main.utils.crcode;

public interface IPullGroupCallBack {
    void onSuccess();
}
