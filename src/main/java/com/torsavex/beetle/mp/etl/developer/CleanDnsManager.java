/*
 * Runs a developer clean-up behind a confirm dialog, then logs the user out and back in. One
 * LoadingDialog is shown and relabeled at each stage. Control passes from a DNS flush on a pool
 * thread, to pinging the hosts from PingHostManager, to posting a web-cache clean event, through
 * two main-thread delays, and finally to logout and login. Each stage starts from the callback or
 * delayed post of the stage before, so the steps run strictly in order. The shared loadingDialog
 * field is set in cleanCdnCache before any later stage reads it. The DNS flush is public and can
 * also be called alone with its own listener.
 */
package com.torsavex.beetle.mp.etl.developer;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.torsavex.awesome.utils.Singleton;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IToolsService;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.beetle.mp.bsal.api.listener.OnCallbackListener;
import com.torsavex.beetle.mp.bsl.base.EventBusService;
import com.torsavex.beetle.mp.bsl.base.ui.SimpleDialog;
import com.torsavex.beetle.mp.bsl.utils.ThreadPoolManager;
import com.torsavex.awesome.hybrid.webview.expend.LoadingDialog;
import com.torsavex.galaxy.common.base.Common;

import java.lang.reflect.Method;
import java.util.List;

public class CleanDnsManager {
    /**
     * Lazily built instance; the private constructor leaves getInstance as the only way to obtain
     * one.
     */
    private static final Singleton<CleanDnsManager> instance = new Singleton<CleanDnsManager>() {
        @Override
        protected CleanDnsManager create() {
            return new CleanDnsManager();
        }
    };
    /**
     * Replaced by each cleanCdnCache call and read by every later stage, so the stages always act
     * on the most recently created dialog.
     */
    LoadingDialog loadingDialog;
    public static CleanDnsManager getInstance() {
        return instance.get();
    }

    private CleanDnsManager() {
    }


    /**
     * Only the positive button starts cleaning. The negative button just closes the dialog, and
     * back presses or outside taps cannot dismiss it.
     */
    public void showCleanConfirm(Activity activity) {
        new SimpleDialog.Builder(activity).setDialogType(2).setMessage("点击'继续'后将清除缓存并退出登录，是否继续？").setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("继续",(view) ->{
            cleanCdnCache(activity,view);
        }).setNegativeButton("再想想",null).show().show();
    }

    private void cleanCdnCache(Activity activity,View view ) {
        try {
            // The dialog is made non-cancelable so it stays up while the later stages keep
            // relabeling it. An exception here is only printed, and no later stage runs.
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage("正在清除CDN缓存...");
            loadingDialog.show();
            // The flush status and result are handed on, but pingAllDomains does not branch on
            // them, so the ping stage always follows the flush.
            flushDnsAsync((status,result)->{
                pingAllDomains(activity,status,result);
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void pingAllDomains(Activity activity,OnCallbackListener.Status status,Object result) {
        // Runs on the main thread, because flushDnsCaches posts its callback there. The ping
        // result is passed on to cleanWebCache without being inspected.
        loadingDialog.setMessage("正在ping所有域名...");
        List<String> domainList = PingHostManager.getInstance().getHosts();
        PingToolManager.getInstance().pingHostsAsync(
                domainList,
                (status1, result1) -> {
                    cleanWebCache(activity,status1,result1);
                }
        );
    }

    private void cleanWebCache(Activity activity,OnCallbackListener.Status status, String result) {
        loadingDialog.setMessage("正在清除Web缓存...");
        // The event is posted and not awaited; the next stage follows after a fixed 2000 ms,
        // however long subscribers take.
        EventBusService.getInstance().post(new IToolsService.CleanWebCacheEvent());
        ThreadPoolManager.getInstance().postToMainDelayed(()->{
            finishAfterDelay(activity);
        },2000);
    }

    private void finishAfterDelay(Activity activity) {
        loadingDialog.setMessage("已成功完成清理（3秒后自动关闭）");
        // The 3000 ms delay matches the three seconds announced in the message just set.
        ThreadPoolManager.getInstance().postToMainDelayed(()->{
            logoutAndRelogin(activity);
        },3000);
    }

    /**
     * The dialog is dismissed before the activity that owns it is finished. Login then runs with
     * the global login parameters and the same, now finishing, activity.
     */
    private void logoutAndRelogin(Activity activity) {
        loadingDialog.dismiss();
        activity.finish();
        Common.getService(IUserService.class).logout();
        Common.getService(IUserService.class).login(Common.getService(IGlobalService.class).getGlobalConfig().getLoginParam(),activity);
    }


    /**
     * Moves the flush off the main thread because flushDnsCaches blocks while waiting on a shell
     * process; the listener is called back on the main thread.
     */
    public void flushDnsAsync(OnCallbackListener listener) {
        ThreadPoolManager.getInstance().submit(()->{
            flushDnsCaches(listener);
        });
    }

    /**
     * 清除DNS缓存
     */
    private void flushDnsCaches(OnCallbackListener listener) {
        // Each of the four flush attempts has its own try block, so a missing hidden method or a
        // denied call only skips that attempt and the rest still run.
        try {
            // 反射调用系统隐藏方法，使DNS缓存过期
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method setMethod = systemPropertiesClass.getMethod("set", String.class, String.class);
            // The receiver is null because set is a static method; both expiry properties are set
            // to "0".
            setMethod.invoke(null, "net.dns1.dnsExpire", "0");
            setMethod.invoke(null, "net.dns2.dnsExpire", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 反射调用ConnectivityManager的隐藏方法刷新DNS
        
        ConnectivityManager connectivityManager = (ConnectivityManager) Common.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {

            // getDeclaredMethod searches only the runtime class itself, not its superclasses;
            // setAccessible is needed to call a non-public method.
            Method getDnsCache = connectivityManager.getClass().getDeclaredMethod("clearDnsCache");
            getDnsCache.setAccessible(true);
             getDnsCache.invoke(connectivityManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            
            Method getDnsCache = connectivityManager.getClass().getDeclaredMethod("flushVmDnsCache");
            getDnsCache.setAccessible(true);
             getDnsCache.invoke(connectivityManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // waitFor blocks this pool thread until the command exits. The exit code is not
            // checked.
            Process process = Runtime.getRuntime().exec("ndc resolver flushdefaultif");
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Always reports SUCCESS with a null result, even when every attempt above failed; the
        // listener is dereferenced here without a null check.
        ThreadPoolManager.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                listener.onCallback(OnCallbackListener.Status.SUCCESS,null);
            }
        });
    }
}
