/*
 * Callback over permission arrays that adds a hook for missing permissions.
 */
package com.torsavex.galaxy.common.base

interface PermissionsCallback:Callback<Array<String>,Map<String,Boolean>> {
    fun onPermissionsMissing(requestPermissions:Array<String>, lackPermissions:Map<String,Boolean>)
}
