/*
 * Forwards a permission monitor's result code to a settings-permission listener: the constructor
 * keeps that listener, and onResult hands it with the code to
 * PermissionServiceImpl.dispatchRequestResult.
 */
package permission.monitor;

import com.torsavex.awesome.permission.runtime.MonitorCallback;
import com.torsavex.beetle.mp.bsal.api.IPermissionService;
import com.torsavex.beetle.mp.bsl.permission.PermissionServiceImpl;

public final class SettingPermissionCallback implements MonitorCallback {

    public final IPermissionService.SettingPermissionListener settingListener;

    public SettingPermissionCallback(IPermissionService.OnRequestShowListener listener, IPermissionService.SettingPermissionListener settingPermissionListener) {
        settingListener = settingPermissionListener;
    }

    @Override
    public final void onResult(int result) {
        // Null goes in the first slot, so the stored settings listener is the only listener passed
        // on.
        PermissionServiceImpl.dispatchRequestResult(null, settingListener, result);
    }
}
