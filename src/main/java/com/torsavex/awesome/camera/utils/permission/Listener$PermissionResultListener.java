package com.torsavex.awesome.camera.utils.permission;

public interface Listener$PermissionResultListener {

    /**
     * Called once per result, for the first denied permission only.
     */
    void permissionDenied(String permission, boolean showRationale);

    void permissionGranted();

}
