/*
 * JSON model for one rule: policy_name selects a value from the app's config map, policy_mode is
 * an operator (=, !=, <, <=, >, >=), and policy_values are the operands.
 */
package com.torsavex.awesome.upgrade2.gray;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public final class GrayUpgradePolicyModel {

    /**
     * 策略名称
     */
    @JSONField(name = "policy_name")
    public String policyName;

    /**
     * 策略模式
     */
    @JSONField(name = "policy_mode")
    public String policyMode;

    /**
     * 策略值列表
     */
    @JSONField(name = "policy_values")
    public List<String> policyValues;
}
