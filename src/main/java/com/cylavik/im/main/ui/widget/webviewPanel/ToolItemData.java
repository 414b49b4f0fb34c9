package com.cylavik.im.main.ui.widget.webviewPanel;

import java.io.Serializable;

import org.json.JSONObject;

public class ToolItemData implements Serializable {

    public String icon;//网络资源icon
    public String name;
    public int index;
    public String click;
    public int toolIconRes;//本地资源icon
    public JSONObject param;
    public int toolId;

    public ToolItemData(int toolId, int toolIconRes, String name) {
        this.toolId = toolId;
        this.toolIconRes = toolIconRes;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ToolItemData that = (ToolItemData) o;
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
