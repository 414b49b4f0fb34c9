/*
 * A bean that fastjson maps to a nested push payload. Each JSONField name gives the JSON key for
 * the field below it, so the Java field names can differ from the keys. The outer object holds an
 * id, a show type and an m_content object. That object holds a title, a body and an n_extras
 * object with content, message id, timestamp and task description.
 */
package com.torsavex.awesome.push.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class JiMessageContent {
    @JSONField(name = "_jmsgid_")
    private String jmsgid;
    @JSONField(name = "m_content")
    private Mcontent mContent;
    @JSONField(name = "show_type")
    private int showType;

    /**
     * Mcontent and NExtras are non-static inner classes, so each instance is tied to an enclosing
     * instance of its outer class.
     */
    public class Mcontent {
        @JSONField(name = "n_title")
        private String nTtile;
        @JSONField(name = "n_content")
        private String nConent;
        @JSONField(name = "n_extras")
        private NExtras nExtras;

        public class NExtras {
            @JSONField(name = "content")
            private String content;
            @JSONField(name = "push_message_id")
            private String pushMessageId;
            /**
             * pushTimestamp and taskDes are public and have no getters or setters, unlike the
             * other fields.
             */
            @JSONField(name = "push_timestamp")
            public String pushTimestamp;
            @JSONField(name = "task_des")
            public String taskDes;

            public String getContent() {
                return content;
            }

            public String getPushMessageId() {
                return pushMessageId;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setPushMessageId(String pushMessageId) {
                this.pushMessageId = pushMessageId;
            }
        }

        public String getnConent() {
            return nConent;
        }

        public NExtras getnExtras() {
            return nExtras;
        }

        public String getnTtile() {
            return nTtile;
        }

        public void setnConent(String nConent) {
            this.nConent = nConent;
        }

        public void setnExtras(NExtras nExtras) {
            this.nExtras = nExtras;
        }

        public void setnTtile(String nTtile) {
            this.nTtile = nTtile;
        }
    }

    public String getJmsgid() {
        return jmsgid;
    }

    public int getShowType() {
        return showType;
    }

    public Mcontent getmContent() {
        return mContent;
    }

    public void setJmsgid(String jmsgid) {
        this.jmsgid = jmsgid;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setmContent(Mcontent mContent) {
        this.mContent = mContent;
    }
}
