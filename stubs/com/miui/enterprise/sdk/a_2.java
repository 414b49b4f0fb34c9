// Stand-in for the MIUI enterprise SDK's application manager (no registry serves it; silent install
// is a device/vendor service of MIUI enterprise phones), under the minified names its caller uses:
// a() gives the manager, a(path, flags, observer) / a(path, observer, flags) install a package.
// This device has no MIUI enterprise service, so nothing is installed: the observer, if any, is told
// that the install failed.
package com.miui.enterprise.sdk;

import android.content.pm.IPackageInstallObserver2;
import android.os.RemoteException;

public class a_2 {

    /** A failed install (installer codes below 1 are failures). */
    private static final int INSTALL_FAILED = -1;

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(String apkPath, int flags, IPackageInstallObserver2 observer) {
        notifyFailed(observer);
    }

    public void a(String apkPath, IPackageInstallObserver2 observer, int flags) {
        notifyFailed(observer);
    }

    private static void notifyFailed(IPackageInstallObserver2 observer) {
        if (observer == null) {
            return;
        }
        try {
            observer.onPackageInstalled(null, INSTALL_FAILED, "MIUI enterprise service is not available", null);
        } catch (RemoteException e) {
            // the observer is in this process
        }
    }
}
