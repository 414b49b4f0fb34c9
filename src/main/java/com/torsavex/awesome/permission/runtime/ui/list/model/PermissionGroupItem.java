/*
 * Serializable row model for one permission group on the list screen: display texts, a granted
 * flag and the group descriptor from which PermissionTrack derives the full group code.
 */
package com.torsavex.awesome.permission.runtime.ui.list.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.torsavex.awesome.permission.runtime.Permission;

import java.io.Serializable;

/**
 * 权限详情
 *
 * @see Permission.PermissionGroup
 */
@Keep
public class PermissionGroupItem implements Serializable {

    public String code;
    public String title;
    public String subTitle;
    public boolean status; // 是否授权
    /**
     * May be null; in that case trackSettingClick records no permission code and no usage for this
     * item.
     */
    public Permission.PermissionGroup groupModel; // 权限组信息

    @NonNull
    @Override
    public String toString() {
        return "{" +
                "code='" + code + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", status=" + status +
                '}';
    }
}
