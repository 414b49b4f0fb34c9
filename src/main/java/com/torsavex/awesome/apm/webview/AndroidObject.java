/*
 * Object exposed to page JavaScript that turns timing and error reports into WebViewTrack records.
 * The injected script calls sendResource with the JSON of window.performance.timing. trackTiming
 * derives white-screen, DOM-parse and full-load times from it, stores navigationStart, and reports
 * with status 200. Errors from the page or from APMWebViewClient are reported with status -1 and
 * the message as the method. setPageUrl must run first for a report to carry the URL.
 */
package com.torsavex.awesome.apm.webview;

import android.webkit.JavascriptInterface;

import com.torsavex.awesome.apm.APMManager;
import com.torsavex.awesome.apm.track.WebViewTrack;
import com.torsavex.awesome.apm.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidObject {

    /**
     * Zero until a timing report is parsed; firstScreen subtracts it, so a call before that logs
     * the raw time.
     */
    private long navigationStart = 0;
    /**
     * Stays empty until setPageUrl, which APMWebViewClient calls only for the first page started.
     */
    private String pageUrl = "";

    /**
     * Not annotated for JavaScript, so the page reaches it through sendError. Flags come from
     * APMManager.parseVersion on a fixed version string.
     */
    public void trackError(String errorMessage){
        Logger.debug("AndroidObject,错误信息:" + errorMessage);
        new WebViewTrack.WebViewTrackBuilder()
                .setUrl(pageUrl)
                .setMethod(errorMessage)
                .setStatus(-1)
                .setFlags(APMManager.parseVersion("1.9.20-rc1"))
                .build()
                .report();
    }
    /**
     * A missing or non-numeric key makes getLong throw JSONException, so nothing is reported,
     * though navigationStart may already be updated.
     */
    public void trackTiming(String timing) {
        Logger.debug("AndroidObject,Timing信息:" + timing);
        try {
            JSONObject timingJsonObj = new JSONObject(timing);
            //根据属性名获取对应属性的值
            //返回UNIX时间戳，表示开始导航到当前文档（即浏览器路由跳转）的时间点
            navigationStart = timingJsonObj.getLong("navigationStart");
            long domContentLoadedEventStart = timingJsonObj.getLong("domContentLoadedEventStart");
            // E.g. navigationStart 1000 and domContentLoadedEventStart 1300 give 300 ms;
            // domInteractive 1250 and domComplete 1600 give 350 ms; loadEventEnd 1700 gives 700
            // ms.
            long WhiteScreenTime = domContentLoadedEventStart - navigationStart;
            Logger.debug("白屏时间： " + WhiteScreenTime);
            long domComplete = timingJsonObj.getLong("domComplete");
            long domInteractive = timingJsonObj.getLong("domInteractive");
            long domParseTime = domComplete - domInteractive;
            Logger.debug("dom树解析时间： " + domParseTime);
            // Under Navigation Timing, loadEventEnd stays 0 until the load event ends, which would
            // make pageLoadTime negative.
            long loadEventEnd = timingJsonObj.getLong("loadEventEnd");
            long pageLoadTime = loadEventEnd - navigationStart;
            Logger.debug("整页时间: " + pageLoadTime);
            // Each local holds the mark named in its trailing comment, whatever its own name says.
            long NAVIGATION_START = navigationStart;//navigationStart
            long NAVIGATION_END = timingJsonObj.getLong("redirectStart");//redirectStart
            long SIZE = timingJsonObj.getLong("unloadEventStart");//unloadEventStart
            long DELTA = timingJsonObj.getLong("unloadEventEnd");//unloadEventEnd
            long BYTES_SENT = timingJsonObj.getLong("redirectEnd");//redirectEnd
            long BYTES_RECV = timingJsonObj.getLong("fetchStart");//fetchStart
            long SENTBYTES = timingJsonObj.getLong("domainLookupStart");//domainLookupStart
            long ELAPSED = timingJsonObj.getLong("domainLookupEnd");//domainLookupEnd
            long CACHE_TIME = timingJsonObj.getLong("connectStart");//connectStart
            long ERROR_TIME = timingJsonObj.getLong("secureConnectionStart");//secureConnectionStart
            long PAINT_TIME = timingJsonObj.getLong("connectEnd");//connectEnd
            long INTERACTIVE_TIME = timingJsonObj.getLong("requestStart");//requestStart
            long FINISH_TIME = timingJsonObj.getLong("responseStart");//responseStart
            long JANK_TIME = timingJsonObj.getLong("responseEnd");//responseEnd
            long FRAME_COUNT = timingJsonObj.getLong("domLoading");//domLoading
            long FRAME_TIME = domInteractive;//domInteractive
            long XX_REASON = domContentLoadedEventStart;//domContentLoadedEventStart
            long SCRIPT_TIME = timingJsonObj.getLong("domContentLoadedEventEnd");//domContentLoadedEventEnd
            long IDLE_TIME = domComplete;//domComplete
            long GC_TIME = timingJsonObj.getLong("loadEventStart");//loadEventStart

            // Success record with status 200 and method "ok", carrying the derived durations and
            // raw marks through the builder setters.
            new WebViewTrack.WebViewTrackBuilder()
                    .setFlags(APMManager.parseVersion("1.9.20-rc1"))
                    .setUrl(pageUrl)
                    .setStatus(200)
                    .setMethod("ok")
                    .setStartTime(pageLoadTime)
                    .setEndTime(WhiteScreenTime)
                    .setRenderTime(domParseTime)
                    .setNavStart(NAVIGATION_START)
                    .setNavEnd(NAVIGATION_END)
                    .setResourceEnd(BYTES_SENT)
                    .setResourceStart(DELTA)
                    .setSize(SIZE)
                    .setBytesSent(BYTES_RECV)
                    .setBytesRecv(SENTBYTES)
                    .setSentBytes(ELAPSED)
                    .setElapsed(CACHE_TIME)
                    .setCacheTime(PAINT_TIME)
                    .setErrorTime(ERROR_TIME)
                    .setPaintTime(INTERACTIVE_TIME)
                    .setInteractiveTime(FINISH_TIME)
                    .setFinishTime(JANK_TIME)
                    .setJankTime(FRAME_COUNT)
                    .setFrameCount(FRAME_TIME)
                    .setFrameTime(XX_REASON)
                    .setDomContentLoadedEventEnd(SCRIPT_TIME)
                    .setScriptTime(IDLE_TIME)
                    .setIdleTime(GC_TIME)
                    .setGcTime(loadEventEnd)
                    .build()
                    .report();
        } catch (JSONException e) {
            // A parse failure is only printed, and no error record is sent.
            e.printStackTrace();
        }
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    @JavascriptInterface
    public void firstScreen(long loadTime) {
        Logger.debug("firstScreenLoaded: " + loadTime);
        long firstScreenLoadTime = loadTime - navigationStart;
        Logger.debug("首屏时间： " + firstScreenLoadTime);
    }

    @JavascriptInterface
    public void sendError(String error) {
        trackError(error);
    }
    @JavascriptInterface
    public void sendResource(String resource) {
        trackTiming(resource);
    }
}
