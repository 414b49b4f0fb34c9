/*
 * Serializable holder of an int flag and three menu strings, with public fields only.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * 员工服务 观察分页BEAN
 */
public class StaffObserverBean implements Serializable {

    public int isObserver;
    public String menuName;
    public String menuCode;
    public String menuUrl;
}
