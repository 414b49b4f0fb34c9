/*
 * Response body of the permission list request: a page title plus an ordered list of segments.
 * Each segment carries a template number, a template name and an untyped payload. The nested
 * segment classes each wrap one payload shape: a single common item, a list of switch items, a
 * list of permission group items, or a header.
 */
package com.torsavex.awesome.permission.runtime.ui.remote;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.torsavex.awesome.permission.runtime.ui.list.model.PermissionCommonItem;
import com.torsavex.awesome.permission.runtime.ui.list.model.PermissionGroupItem;
import com.torsavex.awesome.permission.runtime.ui.list.model.PermissionHeaderItem;
import com.torsavex.awesome.permission.runtime.ui.list.model.PermissionSwitchItem;

import java.io.Serializable;
import java.util.List;

public class PermissionListModel implements Serializable {

    /**
     * Read from the JSON key page_title, not from the field name.
     */
    @JSONField(name = "page_title")
    public String pageTitle;
    public List<Segment> segments;

    public static class Segment implements Serializable {
        public int template;
        public String templateName;
        public Object data;
    }

    @Keep
    public static class CommonSegment implements Serializable {
        public PermissionCommonItem common;
    }

    @Keep
    public static class SwitchSegment implements Serializable {
        public List<PermissionSwitchItem> list;
    }

    @Keep
    public static class PermissionSegment implements Serializable {
        public List<PermissionGroupItem> list;
    }

    @Keep
    public static class HeaderSegment implements Serializable {
        public PermissionHeaderItem header;
    }
}
