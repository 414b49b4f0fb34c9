package com.cylavik.im.wrapper.remote;

import java.io.Serializable;

/**
 * The long-link address the server hands out: host, comma-separated ports ("8017,8018") and the
 * time in milliseconds until which it may be used. Saved to a file by Utils.saveIplist.
 */
public class Iplist implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ip;

    private String port;

    private long expire;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }
}
