package com.cylavik.im.main.newVersion.entity.home;

/**
 * 首页资讯（接口返回，调用方只作为整体传递）
 */
public class HomeNews {
}
