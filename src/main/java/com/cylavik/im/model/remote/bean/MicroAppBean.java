/*
 * Describes one application entry: name, description, icon link, service id and type code,
 * creation time, a memo, and two text fields, techBy and produBy. Every field has both a getter
 * and a setter, so instances can be built by hand as well as by Gson.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class MicroAppBean implements Serializable {
    private String serviceName;
    private String serviceDesc;
    private String techBy;
    /**
     * createdTime is a primitive long and reads 0 when the key is missing. This class does not fix
     * its unit.
     */
    private long createdTime;
    private String memo;
    private String iconUrl;
    /**
     * serviceId is a String while serviceType is an int code, so a missing serviceType reads as 0
     * but a missing serviceId reads as null.
     */
    private String serviceId;
    private int serviceType;
    private String produBy;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public String getTechBy() {
        return techBy;
    }

    public void setTechBy(String techBy) {
        this.techBy = techBy;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getProduBy() {
        return produBy;
    }

    public void setProduBy(String produBy) {
        this.produBy = produBy;
    }
}
