package com.cylavik.im.model.remote.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class BannersBean implements Serializable {
    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }

    public static class Banner implements Serializable {
        private String iconUrl;
        private String jumpUrl;

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
