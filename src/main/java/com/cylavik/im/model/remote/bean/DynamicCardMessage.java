/*
 * Holds a card message as a tree of plain data holders with no logic: DynamicCardMessage pairs a
 * MessageContent with a MessageParserVersion, MessageContent holds a layout string, a background
 * int and an ordered list of Component, and each Component carries its own type string, untyped
 * content, optional Event list and Style. Nothing is validated or copied, and every getter returns
 * the stored reference, so lists and maps passed to a setter stay shared with the caller and later
 * changes on either side are visible to both. Unset object fields read as null and unset int
 * fields as 0.
 */
package com.cylavik.im.model.remote.bean;

import java.util.List;
import java.util.Map;

public class DynamicCardMessage {

    /**
     * Null until setMessageContent runs, so code walking the card must check it before calling
     * getComponents.
     */
    private MessageContent messageContent;
    private MessageParserVersion messageParserVersion;

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public MessageParserVersion getMessageParserVersion() {
        return messageParserVersion;
    }

    public void setMessageContent(MessageContent content) {
        this.messageContent = content;
    }

    public void setMessageParserVersion(MessageParserVersion version) {
        this.messageParserVersion = version;
    }

    /**
     * Top level of the card body; list order is the only ordering kept for components, and a null
     * or empty list leaves the card with no components at all.
     */
    public static class MessageContent {
        private List<Component> components;
        private String layout;
        private int layoutBg;

        public List<Component> getComponents() {
            return components;
        }

        public String getLayout() {
            return layout;
        }

        public int getLayoutBg() {
            return layoutBg;
        }

        public void setComponents(List<Component> components) {
            this.components = components;
        }

        public void setLayout(String layout) {
            this.layout = layout;
        }

        public void setLayoutBg(int layoutBg) {
            this.layoutBg = layoutBg;
        }
    }

    /**
     * One card element; type is a free string with no check here, so any dispatch on it must
     * handle unknown values, and content is typed Object, so its runtime class depends on how the
     * instance was filled and callers must test it, for example with instanceof, before casting.
     */
    public static class Component {
        private Object content;
        /**
         * May be null or empty when the element has no events; the list is returned exactly as
         * stored.
         */
        private List<Event> events;
        private Style style;
        private String type;

        public Object getContent() {
            return content;
        }

        public List<Event> getEvents() {
            return events;
        }

        public Style getStyle() {
            return style;
        }

        public String getType() {
            return type;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        public void setEvents(List<Event> events) {
            this.events = events;
        }

        public void setStyle(Style style) {
            this.style = style;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * An event entry: action and type are unchecked strings, and parameters maps names to
     * arbitrary Object values, so each value must be type-checked by whoever reads it.
     */
    public static class Event {
        private String action;
        private Map<String, Object> parameters;
        private String type;

        public String getAction() {
            return action;
        }

        public Map<String, Object> getParameters() {
            return parameters;
        }

        public String getType() {
            return type;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setParameters(Map<String, Object> parameters) {
            this.parameters = parameters;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Layout settings for one component. The int fields default to 0 when never set, so a reader
     * cannot tell an explicit 0 from a missing value; the string fields are null in that case
     * instead, which does keep that distinction.
     */
    public static class Style {
        private String bgColor;
        private String fontColor;
        private int fontSize;
        private int height;
        private String icon;
        private int marginBottom;
        private int marginTop;
        private int maxDisplayRows;
        private int maxLines;
        private String model;
        private int paddingLeft;
        private int paddingRight;
        private String textAlign;
        private String truncateMode;

        public String getBgColor() {
            return bgColor;
        }

        public String getFontColor() {
            return fontColor;
        }

        public int getFontSize() {
            return fontSize;
        }

        public int getHeight() {
            return height;
        }

        public String getIcon() {
            return icon;
        }

        public int getMarginBottom() {
            return marginBottom;
        }

        public int getMarginTop() {
            return marginTop;
        }

        public int getMaxDisplayRows() {
            return maxDisplayRows;
        }

        public int getMaxLines() {
            return maxLines;
        }

        public String getModel() {
            return model;
        }

        public int getPaddingLeft() {
            return paddingLeft;
        }

        public int getPaddingRight() {
            return paddingRight;
        }

        public String getTextAlign() {
            return textAlign;
        }

        public String getTruncateMode() {
            return truncateMode;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMarginBottom(int marginBottom) {
            this.marginBottom = marginBottom;
        }

        public void setMarginTop(int marginTop) {
            this.marginTop = marginTop;
        }

        public void setMaxDisplayRows(int maxDisplayRows) {
            this.maxDisplayRows = maxDisplayRows;
        }

        public void setMaxLines(int maxLines) {
            this.maxLines = maxLines;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
        }

        public void setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
        }

        public void setTextAlign(String textAlign) {
            this.textAlign = textAlign;
        }

        public void setTruncateMode(String truncateMode) {
            this.truncateMode = truncateMode;
        }
    }

    /**
     * Three independent int values, one per platform name; each defaults to 0 and nothing here
     * relates them to one another.
     */
    public static class MessageParserVersion {
        private int mobile;
        private int pc;
        private int web;

        public int getMobile() {
            return mobile;
        }

        public int getPc() {
            return pc;
        }

        public int getWeb() {
            return web;
        }

        public void setMobile(int mobile) {
            this.mobile = mobile;
        }

        public void setPc(int pc) {
            this.pc = pc;
        }

        public void setWeb(int web) {
            this.web = web;
        }
    }
}
