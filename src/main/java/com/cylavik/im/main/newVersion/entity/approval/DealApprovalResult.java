/*
 * Holds the code and info strings. Because code is text, "1".equals(code) checks for success and
 * is false when code is null.
 */
package com.cylavik.im.main.newVersion.entity.approval;

/**
 * 审批处理结果：code为"1"时成功，info为提示
 */
public class DealApprovalResult {
    private String code;
    private String info;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
