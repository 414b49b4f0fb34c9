package com.cylavik.im.main.newVersion.entity.data;

/**
 * 版本检查结果（接口返回，调用方只作为整体传递）
 */
public class UpdateResultData {
}
