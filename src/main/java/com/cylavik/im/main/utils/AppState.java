/*
 * Returns 1 when the top running task was started from this package and 2 when any other running
 * task was. It returns 0 when neither is true, and isRunning treats 1 and 2 alike.
 */
package com.cylavik.im.main.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * @func 判断App状态，前台，后台，没启动
 */

public class AppState {
    public static int getAppState(Context context) {
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        // Only the single topmost task is checked first, so 1 means the app's task is in front.
        if(taskList.size() > 0 && packageName.equals(taskList.get(0).baseActivity.getPackageName())){
            return 1;
        }
        // The second call asks for all tasks, so 2 means the app has a task that is not in front.
        List<ActivityManager.RunningTaskInfo> taskListAll = am.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo taskInfo:taskListAll) {
            if(packageName.equals(taskInfo.baseActivity.getPackageName())){
                return 2;
            }
        }
        return 0;
    }

    public static boolean isRunning(Context context){
        return getAppState(context) != 0;
    }
}
