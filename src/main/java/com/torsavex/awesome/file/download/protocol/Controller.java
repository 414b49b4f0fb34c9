/*
 * Lets a running download task ask whether it should stop.
 */
package com.torsavex.awesome.file.download.protocol;

/**
 * 控制器,用来判断下载任务是否已停止
 */
public interface Controller {
    boolean isStopped();
}
