package com.cylavik.im.main.newVersion.entity.data;

/**
 * APP配置项（接口返回，调用方只作为整体传递）
 */
public class AppConfig {
}
