/*
 * Holds the label and the style string of one action-sheet entry; both stay null until set.
 */
package com.cylavik.im.main.newVersion.plugin.option;

/**
 * ActionSheet菜单项：type为"destructive"时红色，"cancel"为取消按钮
 */
public class MenuOption {
    private String text;
    private String type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
