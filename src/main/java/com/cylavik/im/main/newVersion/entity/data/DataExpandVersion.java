package com.cylavik.im.main.newVersion.entity.data;

/**
 * 扩展数据版本（接口返回，调用方只作为整体传递）
 */
public class DataExpandVersion {
}
