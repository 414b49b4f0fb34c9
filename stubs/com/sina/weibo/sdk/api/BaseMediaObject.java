// Stand-in for the Weibo SDK's BaseMediaObject (Weibo open SDK, not served): the fields shared by
// media a share carries.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;
}
