/*
 * Holds the reply to a VPN connect request: a connection id and heartbeat value at the top level
 * plus a nested Conf, which splits into an interface section (Inter) and a peer section (Peer).
 * With Gson, fields map to JSON keys by their names, except that one annotation maps the key
 * interface onto Conf.inter. All values are strings or string arrays and nothing is parsed or
 * validated here. Printing runs top down through each nested toString, and each key field is
 * masked at the level where it lives.
 */
package com.cylavik.im.model.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class VPNConnectInfoRespDTO implements Serializable {
    private String connect_id;
    private String heart_beat;
    /**
     * Null until set; toString then prints conf=null rather than failing.
     */
    private Conf conf;

    public Conf getConf() {
        return conf;
    }

    public String getConnect_id() {
        return connect_id;
    }

    public String getHeart_beat() {
        return heart_beat;
    }

    public void setConf(Conf conf) {
        this.conf = conf;
    }

    public void setConnect_id(String connect_id) {
        this.connect_id = connect_id;
    }

    public void setHeart_beat(String heart_beat) {
        this.heart_beat = heart_beat;
    }

    @Override
    public String toString() {
        return "VPNConnectInfoRespDTO{" +
                "connect_id='" + connect_id + '\'' +
                ", heart_beat='" + heart_beat + '\'' +
                ", conf=" + conf +
                '}';
    }

    /**
     * A non-static inner class, so creating one directly in Java code needs an enclosing
     * VPNConnectInfoRespDTO instance, as in outer.new Inter().
     */
    public class Inter implements Serializable {
        private String private_key;
        private String address;
        /**
         * An array so several DNS entries can be listed; Arrays.toString in toString prints null
         * for a missing array instead of throwing.
         */
        private String[] dns;
        private String mtu;

        public String getAddress() {
            return address;
        }

        public String[] getDns() {
            return dns;
        }

        public String getMtu() {
            return mtu;
        }

        public String getPrivate_key() {
            return private_key;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDns(String[] dns) {
            this.dns = dns;
        }

        public void setMtu(String mtu) {
            this.mtu = mtu;
        }

        public void setPrivate_key(String private_key) {
            this.private_key = private_key;
        }

        @Override
        public String toString() {
            // private_key shows as null when absent and as '***' otherwise, so logs reveal only
            // whether a key was supplied, never its value.
            return "inter{" +
                    "private_key=" + (private_key == null ? "null" : "'***'") +
                    ", address='" + address + '\'' +
                    ", dns=" + Arrays.toString(dns) +
                    ", mtu='" + mtu + '\'' +
                    '}';
        }
    }

    public class Peer implements Serializable {
        private String preshared_key;
        private String public_key;
        private String[] allowed_ips;
        private String endpoint;
        private String persistent_keepalive;

        public String[] getAllowed_ips() {
            return allowed_ips;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public String getPersistent_keepalive() {
            return persistent_keepalive;
        }

        public String getPreshared_key() {
            return preshared_key;
        }

        public String getPublic_key() {
            return public_key;
        }

        public void setAllowed_ips(String[] allowed_ips) {
            this.allowed_ips = allowed_ips;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        public void setPersistent_keepalive(String persistent_keepalive) {
            this.persistent_keepalive = persistent_keepalive;
        }

        public void setPreshared_key(String preshared_key) {
            this.preshared_key = preshared_key;
        }

        public void setPublic_key(String public_key) {
            this.public_key = public_key;
        }

        @Override
        public String toString() {
            // preshared_key is masked the same way as the private key in Inter, while public_key,
            // endpoint, allowed_ips and persistent_keepalive print as they are.
            return "peer{" +
                    "preshared_key=" + (preshared_key == null ? "null" : "'***'") +
                    ", public_key='" + public_key + '\'' +
                    ", allowed_ips=" + Arrays.toString(allowed_ips) +
                    ", endpoint='" + endpoint + '\'' +
                    ", persistent_keepalive='" + persistent_keepalive + '\'' +
                    '}';
        }
    }

    public class Conf implements Serializable {
        /**
         * interface is a Java keyword and cannot name a field, so this annotation makes Gson read
         * and write the JSON key interface through the field inter.
         */
        @SerializedName("interface")
        private Inter inter;
        private Peer peer;

        public Inter getInter() {
            return inter;
        }

        public Peer getPeer() {
            return peer;
        }

        public void setInter(Inter inter) {
            this.inter = inter;
        }

        public void setPeer(Peer peer) {
            this.peer = peer;
        }

        @Override
        public String toString() {
            // Delegates to the nested toString methods, which is where the key masking happens.
            return "conf{" +
                    "inter=" + inter +
                    ", peer=" + peer +
                    '}';
        }
    }
}
