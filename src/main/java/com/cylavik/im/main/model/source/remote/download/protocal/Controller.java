package com.cylavik.im.main.model.source.remote.download.protocal;

/***
 * Network Request Controller
 * 
 */
public interface Controller {

    /**
     * stop request
     */
    void stop();

    /**
     * query the request stop or not
     * 
     * @return stop or not
     */
    boolean isStopped();
}
