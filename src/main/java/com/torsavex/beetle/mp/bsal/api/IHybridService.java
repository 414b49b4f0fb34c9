/*
 * Declares the hybrid web container service. It holds string keys and values for page options and
 * intent extras, a default page timeout, and event classes for a page index, a reload and a
 * broadcast to all containers. Its methods initialize the service, get or set the tab load URL,
 * and report load errors.
 */
package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

import org.json.JSONObject;

public interface IHybridService extends Service {

    public static final String TITLE_SHOW_DEFAULT = "";
    public static final String VALUE_SHOW_FALSE = "0";
    public static final String VALUE_SHOW_TRUE = "1";
    /**
     * Same string as VALUE_SHOW_TRUE: "1" under hideTitlebar means hide.
     */
    public static final String VALUE_HIDE_TITLE_BAR_HIDE = "1";
    public static final String KEY_SHOW_LOADING = "showLoading";

    public static final String KEY_HIDE_TITLE_BAR = "hideTitlebar";
    public static final String KEY_HIDE_STATUS_BAR = "hideStatusBar";

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SOURCE = "extra_source";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SHOW_TITLE = "extra_show_title";
    /**
     * Same key as EXTRA_SOURCE, "extra_source", so both names refer to one extra.
     */
    public static final String EXTRA_SOURE = "extra_source";

    public static final String ACTION_LOAD = "action_load_url";
    public static final String ACTION_RELOAD = "action_reload_url";

    /**
     * Evaluates to 12000, written as 12 * 1000.
     */
    public static final int PAGE_TIMEOUT_DEFAULT = 12 * 1000;


    class PageChangeEvent {
        public int pageIndex;

        public PageChangeEvent(int pageIndex) {
            this.pageIndex = pageIndex;
        }
    }

    /**
     * Carries no data; the event type alone is the signal.
     */
    class PageReloadEvent {
    }

    /**
     * Both fields are public and stored as passed, and the JSONObject is not copied.
     */
    public class BroadcastAllContainerEvent {
        public JSONObject data;
        public String eventName;

        public BroadcastAllContainerEvent(JSONObject data, String eventName) {
            this.data = data;
            this.eventName = eventName;
        }
    }

    void init();

    /**
     * 获取Tab 的load 地址
     */
    String getTabLoadUrl();

    void setTabLoadUrl(String url);

    void reportErrorTrack(String url, int errorCode, String parse);
}
