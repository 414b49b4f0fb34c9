package com.torsavex.awesome.upgrade2.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @描述: 远程配置Model
 */
public class ConfigModel {

    // content 直接为json
    @JSONField(name = "content")
    public String content;
}
