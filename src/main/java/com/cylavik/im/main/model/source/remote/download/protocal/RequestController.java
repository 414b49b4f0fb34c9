package com.cylavik.im.main.model.source.remote.download.protocal;

/***
 * Normal Request Controller
 */
public class RequestController implements Controller {

    /**
     * is stop this request or not
     */
    private volatile boolean stopped;

    public RequestController() {
        stopped = false;
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    @Override
    public void stop() {
        // Only sets a flag. Nothing here interrupts a running request; it must check isStopped
        // itself.
        stopped = true;
    }

}
