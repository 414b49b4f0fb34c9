/*
 * A Controller whose stopped flag starts false, and this class has no way to set it, so isStopped
 * returns false.
 */
package com.torsavex.awesome.file.download.protocol;

public class RequestController implements Controller {
    private boolean stopped;

    public RequestController(){
        this.stopped = false;
    }

    @Override
    public boolean isStopped(){
        return this.stopped;
    }
}
