/*
 * Defines the strategy choices for loading configuration from local or remote sources and their
 * fallback order.
 */
package com.torsavex.crm.tech.config;

public interface IConfigService {

    enum ConfigStrategy {
        // 只从本地加载配置
        ONLY_LOCAL,
        // 只从远程加载配置
        ONLY_REMOTE,
        // 首选从远程配置中心加载配置,本地兜底
        REMOTE_FIRST,
        // 首选从本地获取配置,远程配置中心兜底
        LOCAL_FIRST
    }
}
