/*
 * Serializable holder of a location message's address and coordinates, filled and read only
 * through its setters and getters.
 */
package com.cylavik.im.main.model.entity;

import java.io.Serializable;

/**
 * 位置消息内容（JSON）：地址与经纬度
 */
public class Location implements Serializable {
    private String address;
    /**
     * Latitude and longitude are kept as strings exactly as given, so any conversion to numbers is
     * left to the code that reads them.
     */
    private String lat;
    private String lng;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
