/*
 * Click handler that, on any click, asks the IPermissionService obtained from Common to open the
 * floating-window permission flow; the clicked view is not consulted.
 */
package com.torsavex.beetle.mp.bsl.permission.utils;

import android.view.View;

import com.torsavex.beetle.mp.bsal.api.IPermissionService;
import com.torsavex.galaxy.common.base.Common;

class FloatPermissionOnClickListener implements View.OnClickListener {

    FloatPermissionUtils.FloatPmisClickListener listener;

    FloatPermissionOnClickListener(FloatPermissionUtils.FloatPmisClickListener listener) {
    }

    @Override
    public void onClick(View view) {
        Common.getService(IPermissionService.class).openFloatPermission();
    }
}
