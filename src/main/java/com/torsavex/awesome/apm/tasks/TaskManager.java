/*
 * Keeps tasks in a map keyed by name, behind a lazily created singleton, and offers three
 * operations: lookup by name, a list of all tasks, and a call that stops each task. getTasks
 * copies the map's values into a new list, and stopAll works on that copy rather than on the map.
 * The map starts empty and nothing in this class adds to it, so stopAll on a fresh manager stops
 * nothing.
 */
package com.torsavex.awesome.apm.tasks;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaskManager {

    private final String tag;
    private Map<String , ITask> tasks;
    /**
     * volatile lets a thread that reads the instance outside the lock see it fully assigned by the
     * thread that created it.
     */
    private static volatile TaskManager instance;

    public TaskManager() {
        tag = "TaskManager";
        tasks = new HashMap<>();
    }

    /**
     * 获取单例
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取所有任务
     * @return 任务集合
     */
    public List<ITask> getTasks(){
        // A fresh list is returned each time, so changes the caller makes to it never reach the
        // map; a null or empty map yields an empty list.
        List<ITask> result = new ArrayList<ITask>();
        if(tasks == null) return result;

        Iterator<Map.Entry<String, ITask>> iter = tasks.entrySet().iterator();
        Map.Entry<String, ITask> entry;
        // The order follows HashMap iteration, which has no defined order, so callers must not
        // rely on task order.
        while (iter.hasNext()) {
            entry = iter.next();
            result.add(entry.getValue());
        }

        return result;
    }

    /**
     * 获取指定实例任务
     * @param name 唯一mark
     * @return ITask
     */
    public ITask getTask(String name){
        // Null and empty names both return null here without touching the map.
        if(TextUtils.isEmpty(name)){
            return null;
        }

        // An unknown name also gives null, because HashMap.get returns null for absent keys.
        return tasks != null ? tasks.get(name) : null;
    }

    public void stopAll(){
        // Looping over the copy means a stop() that changes the map cannot cause a
        // ConcurrentModificationException in this loop.
        List<ITask> tasks = getTasks();
        for (ITask task : tasks) {
            task.stop();
        }
    }
}
