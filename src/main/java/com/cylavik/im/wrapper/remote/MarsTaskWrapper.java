package com.cylavik.im.wrapper.remote;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * A task as the long-link service sees it: its properties (command id, path, channels), the
 * request body to send, the reply body it receives, and the end of the task.
 */
public interface MarsTaskWrapper {

    Bundle getProperties() throws RemoteException;

    byte[] req2buf() throws RemoteException;

    /**
     * Returns 0 when the reply was decoded and accepted, -1 otherwise.
     */
    int buf2resp(byte[] buf) throws RemoteException;

    void onTaskEnd(int errType, int errCode) throws RemoteException;

    int getErrCode() throws RemoteException;
}
