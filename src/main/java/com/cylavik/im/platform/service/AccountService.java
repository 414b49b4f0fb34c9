/*
 * Bound Android service that exposes an AIDL stub through which another app, identifying itself by
 * package name, can fetch the cached SSO token. getToken first checks that the named package
 * belongs to the calling Binder UID. It then checks that the MD5 of that package's first signing
 * certificate, as lowercase hex, matches a stored constant. If either check fails it returns
 * "signError". onBind hands every client the same stub instance.
 */
package com.cylavik.im.platform.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.platform.IAccountManager;
import com.tencent.mars.xlog.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * IM SDK账号服务
 */
public class AccountService extends Service {
    private static final String TAG = "AccountService";
    /**
     * Expected lowercase hex MD5 of the caller's first signing certificate, compared with the
     * getSignMd5Str result by exact string equality.
     */
    private static final String signatures = "862716085dbb50205172d08d603f043e";
    private final IAccountManager.Stub serviceStub = new IAccountManager.Stub() {
        @Override
        public String getTestData() throws RemoteException {
            // Fixed reply that lets a client confirm the AIDL connection works.
            return "aidlOk";
        }

        // The oldToken argument is not read. When both checks pass, the result is the cached SSO
        // token, or "" if none is cached. The call runs on a Binder thread, so
        // Binder.getCallingUid identifies the remote process.
        @Override
        public String getToken(String oldToken, String packageName) throws RemoteException {
            Log.d(TAG, "packageName: %s", packageName);
            // The && short-circuits, so the signature lookup only runs for a package the calling
            // UID actually owns.
            if(isCallingPackage(packageName, Binder.getCallingUid())
                    && signatures.equals(getSignMd5Str(packageName))){
                String ssoToken = AccountCacheInfo.getSsoToken();
                return TextUtils.isEmpty(ssoToken) ? "" : ssoToken;
            }
            return "signError";
        }
    };

    /**
     * Several packages can share one UID, so every package the system maps to callingUid is
     * scanned. A null or empty name, or a null package array, yields false.
     */
    private boolean isCallingPackage(String pkgName, int callingUid) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        String[] packages = this.getPackageManager().getPackagesForUid(callingUid);
        if (packages == null) {
            return false;
        }
        for (String pkg : packages) {
            if (pkgName.equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the hex MD5 of the package's first signature, or "" when the package is not
     * installed.
     */
    public String getSignMd5Str(String pkgName) {
        PackageManager pm = this.getPackageManager();
        String signStr = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            signStr = encryptionMD5(sign.toByteArray());
            return signStr;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
            return signStr;
        }
    }

    /**
     * Writes two hex digits per digest byte, so the result is 32 characters; it is "" if MD5 is
     * unavailable.
     */
    private String encryptionMD5(byte[] byteStr) {
        MessageDigest messageDigest = null;
        StringBuffer md5StrBuff = new StringBuffer();
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(byteStr);
            byte[] byteArray = messageDigest.digest();
            for (int i = 0; i < byteArray.length; i++) {
                // The 0xFF mask turns a negative byte such as -1 into 255 ("ff") instead of
                // "ffffffff". Byte 0x0A gives the single digit "a", which gets a leading "0" to
                // make "0a".
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0")
                            .append(Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        return md5StrBuff.toString();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return serviceStub;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
