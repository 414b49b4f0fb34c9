/*
 * Plain holder for one action entry, with a type code, label, current icon, the icon it started
 * with and a selection flag.
 */
package com.cylavik.im.main.widget.chatpanel.data;

public class ActionItemData {

    public int actionType;
    public String label;
    public Integer iconRes;

    public Integer defaultIconRes;

    public boolean selected = false;

    public ActionItemData(int actionType, String label, Integer iconRes) {
        this.actionType = actionType;
        this.label = label;
        this.iconRes = iconRes;
        // Keeps the starting icon so iconRes can be swapped and later restored.
        this.defaultIconRes = iconRes;
    }
}
