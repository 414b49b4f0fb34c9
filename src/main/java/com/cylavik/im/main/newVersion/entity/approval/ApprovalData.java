package com.cylavik.im.main.newVersion.entity.approval;

/**
 * 审批列表数据（接口返回，调用方只作为整体传递）
 */
public class ApprovalData {
}
