/*
 * One page of an incremental account listing: the subscription entries, a long version and a
 * hasNext flag.
 */
package com.cylavik.im.model.remote.bean;

import java.util.List;

public class OfficialIncreBean {
    private boolean hasNext;//是否还有下一页 true/false
    private long version;
    private List<OfficialGroupBean> subscriptions;

    public List<OfficialGroupBean> getSubscriptions() {
        return subscriptions;
    }

    public long getVersion() {
        return version;
    }

    /**
     * A boolean getter using the is prefix; the field is false by default, so an instance that was
     * never filled reports no further page.
     */
    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setSubscriptions(List<OfficialGroupBean> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "OfficialIncreBean{" +
                "hasNext=" + hasNext +
                ", version=" + version +
                ", subscriptions=" + subscriptions +
                '}';
    }
}
