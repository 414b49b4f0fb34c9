/*
 * Declares developer tooling: the debug float window, the current server environment with a
 * getter, a setter and one check per environment, and the list of tools that can be used without
 * logging in.
 */
package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

import java.util.List;

public interface IDeveloperService extends Service {

    /**
     * Four environments, in the order TEST, STAGE, PRE, ONLINE; each one has its own is-check
     * below.
     */
    public static enum Environment {
        TEST, STAGE, PRE, ONLINE
    }

    /**
     * 初始化悬浮窗
     */
    void initDebugFloat();

    /**
     * 强制显示悬浮窗
     */
    void forceDebugFloat();


    /**
     * 获取当前环境
     *
     * @return
     */
    public Environment getEnvironment();

    /**
     * 获取不需要登陆的工具列表
     *
     * @return
     */
    public List<String> getNoLoginToolsList();

    /**
     * 设置当前环境
     *
     * @param environment
     */
    public void setEnvironment(Environment environment);

    public boolean isTest();

    public boolean isStage();

    public boolean isPre();

    public boolean isOnline();

    class DebugAudioRestoreEvent {
    }
}
