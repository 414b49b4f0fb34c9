package com.cylavik.im.model.remote.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of a REST reply or message content, filled by Gson from the field names: one primary card
 * and the smaller cards under it.
 */
public class MultiGraphicDataBean implements Serializable {
    private MultiGraphicBean primary;
    private List<MultiGraphicBean> child;

    public MultiGraphicBean getPrimary() {
        return primary;
    }

    public List<MultiGraphicBean> getChild() {
        return child;
    }

    public static class MultiGraphicBean implements Serializable {
        private String title;
        private String discript;
        private String imgUrl;
        private String jumpUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDiscript() {
            return discript;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
