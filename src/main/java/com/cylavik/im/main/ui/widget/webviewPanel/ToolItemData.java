/*
 * Describes one tool in the web view tools panel: its id, its local or remote icon, its label, its
 * click action and optional JSON parameters. Equality uses the name alone, and the JSON parameters
 * are serialized by hand as text.
 */
package com.cylavik.im.main.ui.widget.webviewPanel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;

import org.json.JSONObject;

public class ToolItemData implements Serializable {

    public String icon;//网络资源icon
    public String name;
    public int index;
    public String click;
    public int toolIconRes;//本地资源icon
    public transient JSONObject param;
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
        // Two items with the same name are equal even when their toolId differs. The adapter's
        // contains and remove checks depend on this.
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // param is transient, so it is written here as its JSON text, or as null, after the
        // default fields. readObject must read it back in this same order.
        out.writeObject(param == null ? null : param.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        try {
            param = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            // Malformed stored JSON reaches the caller as an IOException that wraps the
            // JSONException.
            throw new IOException(e);
        }
    }
}
