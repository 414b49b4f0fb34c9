package com.torsavex.awesome.socialize.model;

import android.graphics.Bitmap;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * The share sheet the page asks for (showActionSheet): up to two rows of actions.
 */
public class SocializeModel {
    public List<List<ActionModel>> groups = new ArrayList<>();

    /**
     * One action of the sheet. type names it ("share-wx-friend", "share-sina-weibo", "copy-link",
     * "refresh"...); id is reported back with the result; text and icon override the default label
     * and icon; the share fields say what is shared ("text" media shares only the text).
     */
    public static class ActionModel {
        public int id;
        public String type;
        public String text;
        public String icon;
        public String shareTitle;
        public String shareContent;
        public String shareLink;
        public String shareImgUrl;
        public String shareMediaType;
        /**
         * The image loaded for the share, kept for the SDK call; not part of the page's JSON.
         */
        @JSONField(serialize = false, deserialize = false)
        public transient Bitmap bitmap;
    }
}
