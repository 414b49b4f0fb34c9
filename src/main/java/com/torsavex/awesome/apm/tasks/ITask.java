package com.torsavex.awesome.apm.tasks;

/**
 * 任务接口
 */
public interface ITask {

    /**
     * 停止任务
     */
    void stop();

    /**
     * 判断任务是否正常执行
     * @return true表示正在执行， false表示不在执行
     */
    boolean isRunning();
}
