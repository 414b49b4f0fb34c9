/*
 * Describes a list of plugins, each with its own list of versions, as getter and setter holders.
 * The only logic is Plugin.isEligible, which takes the plugin's appName, appId and jumpUrl plus
 * fileUrl and fileMdfive from the first entry of its version list and hands them to
 * Utils.isAnyEmpty. Nothing here sorts, filters or compares versions, so the first one is whatever
 * sits at index 0 in the order the list was filled.
 */
package com.cylavik.im.model.remote.bean;

import com.cylavik.im.model.remote.util.Utils;

import java.util.List;

public class PluginUpdateInfo {

    /**
     * Stays null until setPlugins is called, so code iterating getPlugins() must allow for a null
     * list.
     */
    private List<Plugin> plugins;

    public List<Plugin> getPlugins() {
        return plugins;
    }

    public void setPlugins(List<Plugin> plugins) {
        this.plugins = plugins;
    }

    /**
     * One plugin entry; its int fields default to 0 and its string fields and versionList to null
     * when not set.
     */
    public static class Plugin {
        private int id;
        private String appId;
        private String appName;
        private String iconUrl;
        private String jumpUrl;
        private int appOrder;
        private String onlineTime;
        private int statusCode;
        private int authFlag;
        private String createdAt;
        /**
         * Only index 0 of this list is read by isEligible; later versions take no part in that
         * check.
         */
        private List<Version> versionList;

        public String getAppId() {
            return appId;
        }

        public String getAppName() {
            return appName;
        }

        public int getAppOrder() {
            return appOrder;
        }

        public int getAuthFlag() {
            return authFlag;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getId() {
            return id;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getOnlineTime() {
            return onlineTime;
        }

        public int getStatusCode() {
            return statusCode;
        }

        /**
         * Returns the stored list itself, so changes made through it are seen by isEligible on its
         * next call.
         */
        public List<Version> getVersionList() {
            return versionList;
        }

        /**
         * 校验插件及其首个版本的必要字段
         */
        public boolean isEligible() {
            // Starts as true so that the early return below reports a plugin with no versions as
            // eligible without looking at any field.
            boolean result = true;
            // Null and empty lists both take this branch, which also keeps get(0) below from
            // running on an empty list; a plugin whose appName is null but whose versionList is
            // empty still gets true here.
            if (getVersionList() == null || getVersionList().size() == 0) {
                return result;
            }
            // Reached only with at least one version, so get(0) stays in range; a null element at
            // index 0 would make the getter calls below throw NullPointerException.
            Version v = getVersionList().get(0);

            // Five values go to Utils.isAnyEmpty, and its answer is returned negated. They are
            // appName, appId and jumpUrl from the plugin, and fileUrl and fileMdfive from the
            // first version.
            String[] values = {appName, appId, jumpUrl, v.getFileUrl(), v.getFileMdfive()};
            // Version fields other than fileUrl and fileMdfive, such as versionId or fileSize,
            // play no part in the result.
            result = !Utils.isAnyEmpty(values);

            return result;
        }


        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppOrder(int appOrder) {
            this.appOrder = appOrder;
        }

        public void setAuthFlag(int authFlag) {
            this.authFlag = authFlag;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setOnlineTime(String onlineTime) {
            this.onlineTime = onlineTime;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public void setVersionList(List<Version> versionList) {
            this.versionList = versionList;
        }

        /**
         * One release of a plugin; it only stores values, and fileUrl and fileMdfive are the two
         * of its fields that Plugin.isEligible reads.
         */
        public static class Version {


            private int id;
            private String versionId;
            private String versionType;
            private String versionComment;
            private int versionStatus;
            private int forceType;
            private int callbackType;
            private int callbackNum;
            private String fileUrl;
            private String fileSize;
            private String fileMdfive;
            private String onlineTime;
            private String userEmail;
            private int updateType;
            private String createdAt;
            private String updatedAt;

            public int getCallbackNum() {
                return callbackNum;
            }

            public int getCallbackType() {
                return callbackType;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getFileMdfive() {
                return fileMdfive;
            }

            public String getFileSize() {
                return fileSize;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public int getForceType() {
                return forceType;
            }

            public int getId() {
                return id;
            }

            public String getOnlineTime() {
                return onlineTime;
            }

            public int getUpdateType() {
                return updateType;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public String getUserEmail() {
                return userEmail;
            }

            public String getVersionComment() {
                return versionComment;
            }

            public String getVersionId() {
                return versionId;
            }

            public int getVersionStatus() {
                return versionStatus;
            }

            public String getVersionType() {
                return versionType;
            }


            public void setCallbackNum(int callbackNum) {
                this.callbackNum = callbackNum;
            }

            public void setCallbackType(int callbackType) {
                this.callbackType = callbackType;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setFileMdfive(String fileMdfive) {
                this.fileMdfive = fileMdfive;
            }

            public void setFileSize(String fileSize) {
                this.fileSize = fileSize;
            }

            public void setFileUrl(String fileUrl) {
                this.fileUrl = fileUrl;
            }

            public void setForceType(int forceType) {
                this.forceType = forceType;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setOnlineTime(String onlineTime) {
                this.onlineTime = onlineTime;
            }

            public void setUpdateType(int updateType) {
                this.updateType = updateType;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public void setUserEmail(String userEmail) {
                this.userEmail = userEmail;
            }

            public void setVersionComment(String versionComment) {
                this.versionComment = versionComment;
            }

            public void setVersionId(String versionId) {
                this.versionId = versionId;
            }

            public void setVersionStatus(int versionStatus) {
                this.versionStatus = versionStatus;
            }

            public void setVersionType(String versionType) {
                this.versionType = versionType;
            }

            public String getWsAppId() {
                return wsAppId;
            }

            public void setWsAppId(String wsAppId) {
                this.wsAppId = wsAppId;
            }

            /**
             * Declared after its accessors; Java lets methods use a field declared lower in the
             * class, so its position changes nothing.
             */
            private String wsAppId;


            public String getWsAppName() {
                return wsAppName;
            }

            public void setWsAppName(String wsAppName) {
                this.wsAppName = wsAppName;
            }

            private String wsAppName;

        }
    }
}
