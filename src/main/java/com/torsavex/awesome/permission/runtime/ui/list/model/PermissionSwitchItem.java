/*
 * Serializable row model for a toggle: a code, display texts, whether the switch is on and whether
 * the row has detail. PermissionTrack reads its code, its state and its toString text.
 */
package com.torsavex.awesome.permission.runtime.ui.list.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * switch view
 */
@Keep
public class PermissionSwitchItem implements Serializable {

    public String code;
    public String title;
    public String subTitle;
    public boolean selected; // 是否开启开关
    public boolean hasDetail; // 是否有详情

    /**
     * Leaves the strings null and both flags false.
     */
    public PermissionSwitchItem() {
    }

    public PermissionSwitchItem(String code, String title, String subTitle, boolean selected, boolean hasDetail) {
        this.code = code;
        this.title = title;
        this.subTitle = subTitle;
        this.selected = selected;
        this.hasDetail = hasDetail;
    }

    /**
     * The output leaves out hasDetail; trackSwitch sends this text as the rationale.
     */
    @NonNull
    @Override
    public String toString() {
        return "{" +
                "code='" + code + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", selected=" + selected +
                '}';
    }
}
