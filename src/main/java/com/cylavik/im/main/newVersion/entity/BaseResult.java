/*
 * The fields are public and are read and set directly; both stay null until assigned.
 */
package com.cylavik.im.main.newVersion.entity;

/**
 * 接口通用返回：status为状态码，info为提示或内容
 */
public class BaseResult {
    public String status;
    public String info;
}
