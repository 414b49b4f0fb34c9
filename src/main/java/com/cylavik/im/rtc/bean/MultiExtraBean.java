/*
 * Plain mutable key/value pair with public fields; create is a static shorthand for the
 * two-argument constructor.
 */
package com.cylavik.im.rtc.bean;

public class MultiExtraBean {
    public String key;
    public String value;

    public MultiExtraBean() {
    }

    public MultiExtraBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static MultiExtraBean create(String key, String value) {
        return new MultiExtraBean(key, value);
    }
}
