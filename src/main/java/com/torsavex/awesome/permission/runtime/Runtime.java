package com.torsavex.awesome.permission.runtime;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.torsavex.awesome.permission.source.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
                ? new MRequest(source) : new LRequest(source);
        return request.addPermissions(models);
    }

    /**
     * The permissions this app declares in its manifest; empty when they can't be read.
     */
    public static List<String> getManifestPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return new ArrayList<>(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return new ArrayList<>();
    }
}
