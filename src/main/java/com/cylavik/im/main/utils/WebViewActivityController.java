/*
 * Tracks open WebviewActivity pages in one shared list so that they can all be closed at once.
 * Pages join with addActivity and leave with removeActivity. finishAll finishes the pages that
 * remain and then forgets them.
 */
package com.cylavik.im.main.utils;

import com.cylavik.im.main.ui.activity.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用单例保存已开启的webviewactivity：
 * 开启的时候将开起的activity放进一个容器中，当手动关闭的时候，取出当前容器中的activity，
 * 然后依次退出就可以了。
 */
public class WebViewActivityController {
    public static WebViewActivityController getInstance() {
        return SingletonHolder.getInstance();
    }

    private WebViewActivityController(){

    }


    private static class SingletonHolder {
        private static WebViewActivityController instance = new WebViewActivityController();
        static WebViewActivityController getInstance() {
            return instance;
        }
    }

    /**
     * Entries are removed by finishAll, and each one by removeActivity when its page is destroyed.
     */
    List<WebviewActivity> activities = new ArrayList<>();

    private void clearActivities(){
        if(activities != null && activities.size() > 0){
            activities.clear();
        }
    }

    /**
     * Duplicates are kept because no check for an existing entry is made. removeActivity drops one
     * occurrence per call.
     */
    public void addActivity(WebviewActivity activity){
        if(activities == null){
            return;
        }
        activities.add(activity);
    }

    public void removeActivity(WebviewActivity activity){
        activities.remove(activity);
    }

    public void finishAll(){
        if(activities == null || activities.size() <=0){
            return;
        }
        // Pages that are already finishing are skipped. The list is emptied after the loop because
        // removing from an ArrayList inside a for-each loop throws
        // ConcurrentModificationException.
        for(WebviewActivity activity : activities){
            if(!activity.isFinishing()){
                activity.finish();
            }
        }
        clearActivities();
    }
}
