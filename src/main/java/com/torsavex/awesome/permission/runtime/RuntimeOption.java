/*
 * First step of a request, returning the request to continue from.
 */
package com.torsavex.awesome.permission.runtime;

import androidx.annotation.NonNull;

public interface RuntimeOption {

    PermissionRequest addPermissions(@NonNull PermissionModel... models);
}
