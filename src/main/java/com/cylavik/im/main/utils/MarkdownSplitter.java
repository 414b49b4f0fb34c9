/*
 * Breaks markdown text at each image tag of the form ![alt](url) into an ordered list of text and
 * image pieces, then turns those pieces into card components. splitMarkdown does the scan and
 * splitMarkdownComponent wraps each piece in a new component. Text pieces keep the original
 * component's events, and image pieces get a click event that opens the image url. Margins are
 * reset so that only the outer pieces keep the original top and bottom spacing.
 */
package com.cylavik.im.main.utils;

import com.torsavex.awesome.utils.CollectionUtil;
import com.cylavik.im.model.remote.bean.DynamicCardMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Markdown 图片分割工具类
 */
public class MarkdownSplitter {

    // 正则表达式匹配Markdown图片标签
    public static Pattern imagePattern = Pattern.compile("!\\[.*?]\\((.*?)\\)");

    /**
     * Splits the component's String content into markdown and image components, each with zero top
     * and bottom margins, except that the first piece takes the original top margin and the last
     * piece the original bottom margin. Returns null when the content yields no pieces.
     */
    public static List<DynamicCardMessage.Component> splitMarkdownComponent(DynamicCardMessage.Component component) {
        // The content must be a String; any other type throws ClassCastException here.
        List<MarkdownSplitResult> results = splitMarkdown((String) component.getContent());
        if (CollectionUtil.isListEmpty(results)) {
            return null;
        }
        List<DynamicCardMessage.Component> components = new ArrayList<>();
        DynamicCardMessage.Component parentComponent = null;
        for (MarkdownSplitResult result : results) {
            DynamicCardMessage.Component temp = new DynamicCardMessage.Component();
            components.add(temp);
            if (result.getType() == 0) {
                // markdown
                temp.setType("markdown");
                temp.setContent(result.getContent());
                // Text pieces take the original component's events.
                temp.setEvents(component.getEvents());
            } else if (result.getType() == 1) {
                // image
                Map<String, Object> param = new HashMap<>();
                param.put("url", result.getContent());
                DynamicCardMessage.Event event = new DynamicCardMessage.Event();
                event.setType("click");
                event.setAction("open_webpage");
                event.setParameters(param);
                temp.setType("image");
                temp.setContent(result.getContent());
                // Each image gets one click event whose url parameter is the image address, with
                // the open_webpage action.
                temp.setEvents(Arrays.asList(event));
            }
            DynamicCardMessage.Style style = new DynamicCardMessage.Style();
            style.setMarginTop(0);
            style.setMarginBottom(0);
            temp.setStyle(style);
            // parent set marginTop
            if (parentComponent == null) {
                parentComponent = temp;
                if (component.getStyle() != null && component.getStyle().getMarginTop() > 0) {
                    parentComponent.getStyle().setMarginTop(component.getStyle().getMarginTop());
                }
            }
        }
        // last piece set marginBottom
        if (parentComponent != null && component.getStyle() != null && component.getStyle().getMarginBottom() > 0) {
            // The bottom margin goes to the last piece, so a single piece carries both margins.
            // Example: pieces text, image, text with original margins 8 and 12 end up as 8/0, 0/0
            // and 0/12.
            components.get(components.size() - 1).getStyle().setMarginBottom(component.getStyle().getMarginBottom());
        }
        return components;
    }

    /**
     * 判断字符串是否包含Markdown图片标签，并分割字符串和标签
     *
     * @param input 输入的字符串
     * @return 分割后的结果列表，每个元素是一个分割后的字符串或Markdown图片地址
     */
    public static List<MarkdownSplitResult> splitMarkdown(String input) {
        // Example: "see ![p](a.png) done" yields text "see ", image "a.png" and text " done". Text
        // that is empty or only whitespace, before, between or after tags, is dropped, so input of
        // only spaces gives an empty list.
        Matcher matcher = imagePattern.matcher(input);

        List<MarkdownSplitResult> result = new ArrayList<>();
        int lastEnd = 0;

        while (matcher.find()) {
            // 提取图片标签前的字符串
            String beforeTag = input.substring(lastEnd, matcher.start());
            // 判断是否为空白字符串
            if (!beforeTag.trim().isEmpty()) {
                result.add(new MarkdownSplitResult(0, beforeTag));
            }

            // 提取图片地址
            String imageUrl = matcher.group(1);
            result.add(new MarkdownSplitResult(1, imageUrl));

            // 更新最后匹配的结束位置
            lastEnd = matcher.end();
        }

        // 提取剩余的字符串
        String afterTag = input.substring(lastEnd);
        // 判断是否为空白字符串
        if (!afterTag.trim().isEmpty()) {
            result.add(new MarkdownSplitResult(0, afterTag));
        }

        return result;
    }

    /**
     * Holds the kind code (0 text, 1 image) in the field named content and the text or url in the
     * field named type. The getters read them back so that getType returns the kind and getContent
     * returns the text.
     */
    public static class MarkdownSplitResult {
        private int content;
        private String type;

        MarkdownSplitResult(int type, String content) {
            this.content = type;
            this.type = content;
        }

        public String getContent() {
            return type;
        }

        // 0: text, 1: image
        public int getType() {
            return content;
        }
    }
}
