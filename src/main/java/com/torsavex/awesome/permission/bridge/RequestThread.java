/*
 * Runs one BridgeRequest off the main thread. It registers a Messenger under this object's thread
 * name, then asks the fragment to request permissions (code 1) or open settings (code 2). That
 * name is passed along so the fragment's broadcast reaches this receiver.
 */
package com.torsavex.awesome.permission.bridge;

import com.torsavex.awesome.permission.runtime.PermissionModel;

final class RequestThread extends Thread implements Messenger.Callback {

    private BridgeRequest request;

    private Messenger messenger;

    public RequestThread(BridgeRequest request) {
        this.request = request;
    }

    @Override
    public void onFinished() {
        // Unregisters before the callback and clears both fields afterwards, all inside the lock.
        synchronized (this) {
            messenger.unRegister();
            request.getCallback().onFinished();
            messenger = null;
            request = null;
        }
    }


    @Override
    public void run() {
        messenger = new Messenger(request.getSource().getContext(), this);
        // Registered before the fragment is called, so an immediate broadcast from an invalid
        // activity is still received; getName is this object's own name, distinct per instance.
        messenger.register(getName());

        switch (request.getRequestCode()) {
            case 1:
                if (request.getFragment() != null) {
                    PermissionModel[] permissions = request.getModels().toArray(new PermissionModel[0]);
                    request.getFragment().requestPermissions(permissions, this.getName());
                }
                break;
            case 2:
                if (request.getFragment() != null) {
                    request.getFragment().startNativeSetting(this.getName());
                }
                break;
            default:
                break;
        }

    }
}
