/*
 * Names the kinds of tracking events as shared constants and keeps two lists: the names that
 * StatisticHelper.track sends in real time and all predefined types. Matching is by name string,
 * so a type made with the public constructor and a predefined name counts as that type.
 */
package com.torsavex.awesome.growing2;

import java.util.ArrayList;
import java.util.List;

public class StatisticTrackType {
    public static final StatisticTrackType appStart = new StatisticTrackType("appStart");//应用启动
    public static final StatisticTrackType appEnd = new StatisticTrackType("appEnd");//应用结束

    public static final StatisticTrackType activate = new StatisticTrackType("activate");
    public static final StatisticTrackType startup = new StatisticTrackType("startup");
    public static final StatisticTrackType launch = new StatisticTrackType("launch");
    public static final StatisticTrackType pageLoad = new StatisticTrackType("pageload");//页面加载

    public static final StatisticTrackType timeOnPage = new StatisticTrackType("timeOnPage");

    public static final StatisticTrackType click = new StatisticTrackType("click");
    public static final StatisticTrackType show = new StatisticTrackType("show");//曝光
    public static final StatisticTrackType beSeen = new StatisticTrackType("beseen");
    public static final StatisticTrackType input = new StatisticTrackType("input");
    public static final StatisticTrackType monitor = new StatisticTrackType("monitor");
    public static final StatisticTrackType submit = new StatisticTrackType("submit");

    private String name;
    /**
     * Static fields initialise in text order, so these lists must stay declared before the static
     * block that fills them.
     */
    private static List<String> typeNames = new ArrayList<>();
    private static List<StatisticTrackType> allTypes = new ArrayList<>();

    static {
        //实时上传白名单
        typeNames.add(appStart.getName());
        // Seven lifecycle and page types are whitelisted; click, show, beseen, input, monitor and
        // submit are batched unless forceRealtime or debug mode is on.
        typeNames.add(appEnd.getName());
        typeNames.add(activate.getName());
        typeNames.add(startup.getName());
        typeNames.add(launch.getName());
        typeNames.add(pageLoad.getName());
        typeNames.add(timeOnPage.getName());

        //所有事件类型
        allTypes.add(appStart);
        allTypes.add(appEnd);
        allTypes.add(activate);
        allTypes.add(startup);
        allTypes.add(launch);
        allTypes.add(pageLoad);
        allTypes.add(timeOnPage);

        allTypes.add(click);
        allTypes.add(show);
        allTypes.add(beSeen);
        allTypes.add(input);
        allTypes.add(monitor);
        allTypes.add(submit);
    }

    public StatisticTrackType(String name) {
        this.name = name;
    }

    /**
     * List.contains uses equals, so the check is case-sensitive: "pageload" matches, "pageLoad"
     * does not, and null never matches.
     */
    public static boolean isRealtimeType(String type) {
        return typeNames.contains(type);
    }

    public String getName() {
        return name;
    }

    /**
     * 获取所有type的Name
     *
     * @return 所有type的Name
     */
    public static List<String> getAllTypeNames() {
        // Builds a new list on each call, so callers may change it; this local name hides the
        // static whitelist.
        List<String> typeNames = new ArrayList<>();
        for (StatisticTrackType type : allTypes) {
            typeNames.add(type.getName());
        }
        return typeNames;
    }
}
