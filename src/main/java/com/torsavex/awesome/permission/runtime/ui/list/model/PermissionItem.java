package com.torsavex.awesome.permission.runtime.ui.list.model;

import androidx.annotation.NonNull;

/**
 * One row of the permission list: the adapter's view type, the code the row stands for and the
 * data the row's view holder binds (a header text or a PermissionGroupItem...).
 */
public class PermissionItem {

    public final int type;
    public final String name;
    public final Object data;

    public PermissionItem(int type, String name, Object data) {
        this.type = type;
        this.name = name;
        this.data = data;
    }

    @NonNull
    @Override
    public String toString() {
        return "PermissionItem{type=" + type + ", name='" + name + "', data=" + data + '}';
    }
}
