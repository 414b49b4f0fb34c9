/*
 * Holds one configuration response as plain fields: a TokenInfo and two lists, one of AppConfig
 * and one of AppPinConfig entries. Each field is read and replaced through its getter and setter
 * with no checks, copies or null defaults.
 */
package com.cylavik.im.main.newVersion.entity.data;

import java.util.List;

public class AppConfigResult {

    private TokenInfo tokenInfo;
    private List<AppConfig> datas;
    private List<AppPinConfig> pinConfig;

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public List<AppConfig> getDatas() {
        return datas;
    }

    public void setDatas(List<AppConfig> datas) {
        this.datas = datas;
    }

    public List<AppPinConfig> getPinConfig() {
        return pinConfig;
    }

    public void setPinConfig(List<AppPinConfig> pinConfig) {
        this.pinConfig = pinConfig;
    }

}
