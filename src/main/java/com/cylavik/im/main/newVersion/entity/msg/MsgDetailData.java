package com.cylavik.im.main.newVersion.entity.msg;

/**
 * 消息详情（接口返回，调用方只作为整体传递）
 */
public class MsgDetailData {
}
