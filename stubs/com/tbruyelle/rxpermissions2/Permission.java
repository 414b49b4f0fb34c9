// Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions2, not served): one
// permission's answer.
package com.tbruyelle.rxpermissions2;

/**
 * Equality is by reference in this stub, unlike RxPermissions' Permission, which compares the name
 * and both flags.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
