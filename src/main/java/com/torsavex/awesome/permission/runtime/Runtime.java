package com.torsavex.awesome.permission.runtime;

import android.os.Build;

import androidx.annotation.NonNull;

import com.torsavex.awesome.permission.source.Source;

/**
 * Runtime requests for one host. From Android 6 permissions are asked at run time (MRequest);
 * before that they are granted at install and only checked (LRequest).
 */
public class Runtime implements RuntimeOption {

    private final Source source;

    public Runtime(Source source) {
        this.source = source;
    }

    @Override
    public PermissionRequest addPermissions(@NonNull PermissionModel... models) {
        PermissionRequest request = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? new MRequest(source) : new LRequest();
        return request.addPermissions(models);
    }
}
