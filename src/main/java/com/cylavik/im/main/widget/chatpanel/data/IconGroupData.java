/*
 * Holds one icon group tab: its icon and whether it is selected.
 */
package com.cylavik.im.main.widget.chatpanel.data;

public class IconGroupData {

    public boolean selected = false;

    public Integer icon;

    public IconGroupData(Integer icon) {
        this.icon = icon;
    }
}
