/*
 * Holds one chat message record, plus three nested payload shapes for files, images and videos.
 * Every member is a plain field with accessors and no logic, so values come only from Gson's
 * name-based binding or from the setters. The outer class and the nested types share no state,
 * because no field of ChatFile holds a FileItem, ImageItem or VideoItem. No serialVersionUID is
 * declared, so Java serialization derives one from the class shape, and any field change makes
 * earlier serialized copies unreadable.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class ChatFile implements Serializable {
    /**
     * Primitive ints and longs stay 0 when the JSON omits the key, so a missing value cannot be
     * told apart from an explicit 0.
     */
    private int contentType;
    private String msgContent;
    private long sendTime;
    /**
     * msgFrom and msgId are long here, while ChatMsgBean keeps msgId and its sender as String, so
     * values moving between the two beans need an explicit conversion.
     */
    private long msgFrom;
    private long msgId;
    /**
     * msgTo has a getter but no setter, so outside this class it is filled only through Gson's
     * reflective binding.
     */
    private String msgTo;
    private int msgType;
    private int viewType;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getMsgFrom() {
        return msgFrom;
    }

    public void setMsgFrom(long msgFrom) {
        this.msgFrom = msgFrom;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getMsgTo() {
        return msgTo;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * FileItem, ImageItem and VideoItem expose getters only, so their fields are filled only
     * reflectively and otherwise stay null, 0 or false.
     */
    public static class FileItem implements Serializable {
        private String url;
        private String name;
        private long size;
        private String type;
        private String setAci;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public long getSize() {
            return size;
        }

        public String getType() {
            return type;
        }

        public String getSetAci() {
            return setAci;
        }
    }

    public static class ImageItem implements Serializable {
        private String url;
        private String name;
        private long size;
        private int width;
        private int height;
        /**
         * The snake_case names bind directly to snake_case JSON keys, with no annotation. Renaming
         * them to camelCase would leave these fields at false and 0 after parsing.
         */
        private boolean is_original;
        private long original_size;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public long getSize() {
            return size;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public boolean isIs_original() {
            return is_original;
        }

        public long getOriginal_size() {
            return original_size;
        }
    }

    public static class VideoItem implements Serializable {
        private String url;
        private String name;
        private long size;
        private int length;
        private String thumbnail;
        /**
         * thumbnail_width and thumbnail_height also rely on matching the JSON keys exactly, and
         * read 0 when absent.
         */
        private int thumbnail_width;
        private int thumbnail_height;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public long getSize() {
            return size;
        }

        public int getLength() {
            return length;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public int getThumbnail_width() {
            return thumbnail_width;
        }

        public int getThumbnail_height() {
            return thumbnail_height;
        }
    }
}
