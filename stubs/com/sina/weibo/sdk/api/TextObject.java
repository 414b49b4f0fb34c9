// Stand-in for the Weibo SDK's TextObject (Weibo open SDK, not served): text to share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
