// Stand-in for the Weibo SDK's WeiboMultiMessage (Weibo open SDK, not served): one share's text,
// image and media.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
