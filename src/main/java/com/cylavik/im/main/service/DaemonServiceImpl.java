/*
 * Runs as a hellodaemon AbsWorkService whose work is a six-second RxJava tick counter plus a
 * looping MediaPlayer on the raw resource silent. onCreate registers a screen listener that
 * forwards screen on and off to DaemonActivityManager, and creates the player. startWork starts
 * the tick subscription, stored in the static sDisposable, and starts playback on a new thread.
 * shouldStopService and isWorkRunning report sShouldStopService and whether sDisposable is still
 * live. The static stopService sets the flag, disposes the subscription and calls the base class's
 * cancelJobAlarmSub, while onServiceKilled and onDestroy tear down the player and listener.
 */
package com.cylavik.im.main.service;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.cylavik.im.main.R;
import com.cylavik.im.main.daemon.ScreenListener;
import com.cylavik.im.main.daemon.DaemonActivityManager;
import com.cylavik.im.push.utils.PushLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mars.xlog.Log;
import com.xdandroid.hellodaemon.AbsWorkService;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class DaemonServiceImpl extends AbsWorkService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "DaemonServiceImpl";
    //是否 任务完成, 不再需要服务运行?
    public static boolean sShouldStopService;
    /**
     * It is static so that stopService, which has no instance, can dispose of the current
     * subscription; isWorkRunning treats null or disposed as not running.
     */
    public static Disposable sDisposable;
    /**
     * Holds the last tick value, written on RxJava's computation thread; it is only logged.
     */
    private int count;
    /**
     * Created in onCreate, started on a worker thread in startWork, stopped in onServiceKilled,
     * and released and nulled in onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Kept so that onServiceKilled can unregister what monitorScreenState registered.
     */
    private ScreenListener mScreenListener;

    /**
     * The method is static, so it can be called without the service instance. The flag it sets
     * makes shouldStopService return true from then on, and nothing in this class sets it back to
     * false.
     */
    public static void stopService() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4568, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //我们现在不再需要服务运行了, 将标志位置为 true
        sShouldStopService = true;
        //取消对任务的订阅
        if (sDisposable != null) sDisposable.dispose();
        //取消 Job / Alarm / Subscription
        cancelJobAlarmSub();
    }

    /**
     * Reports only the static flag that stopService sets; the intent, flags and startId are not
     * consulted.
     */
    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 4569, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Boolean.class);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        return sShouldStopService;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4570, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        //屏幕管理器
        monitorScreenState();
        // MediaPlayer.create returns an already prepared player, so startPlayMusic can call
        // start() without a prepare step; looping makes the one clip repeat.
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
        mMediaPlayer.setLooping(true);
    }

    /**
     * Errors thrown while setting up the subscription or the thread are caught and logged, so
     * startWork itself does not throw.
     */
    @Override
    public void startWork(Intent intent, int flags, int startId) {
        if (PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 4571, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            //每6秒采集一次数据...
            sDisposable = Observable
                    .interval(6, TimeUnit.SECONDS)
                    .doOnDispose(new Action() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() throws Exception {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4582, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            cancelJobAlarmSub();
                        }
                    })
                    .subscribe(new Consumer() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void accept(Object value) throws Exception {
                            if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 4581, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            recordCount((Long) value);
                        }

                        // Converts the Long tick to int through its decimal text; parseInt would
                        // throw only past Integer.MAX_VALUE ticks, about 408 years at six seconds
                        // each.
                        public void recordCount(Long number) throws Exception {
                            if (PatchProxy.proxy(new Object[]{number}, this, changeQuickRedirect, false, 4580, new Class[]{Long.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            count = Integer.parseInt(number + "");
                            PushLog.debug(TAG, "每6秒采集一次数据... count = " + count);
                        }
                    });

            // startPlayMusic runs on a new plain thread rather than on the thread that called
            // startWork.
            new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4583, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    startPlayMusic();
                }
            }).start();
        } catch (Throwable e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");

        }
    }

    /**
     * Delegates to the static stopService, so stopping the work also marks the service as no
     * longer needed.
     */
    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        if (PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 4572, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        stopService();
    }

    /**
     * Returns true only while a subscription exists and has not been disposed, so stopService
     * turns this to false.
     */
    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 4573, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Boolean.class);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        return !(sDisposable == null || sDisposable.isDisposed());
    }

    /**
     * Returning null means clients cannot bind to this service.
     */
    @Override
    public IBinder onBind(Intent intent, Void v) {
        return null;
    }

    /**
     * Stops playback and drops the screen listener, but leaves the subscription and the flag
     * alone, so this call does not change what isWorkRunning reports.
     */
    @Override
    public void onServiceKilled(Intent rootIntent) {
        if (PatchProxy.proxy(new Object[]{rootIntent}, this, changeQuickRedirect, false, 4574, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        stopPlayMusic();
        unregisterScreenListener();
    }

    /**
     * Releases the player and nulls the field, so startPlayMusic and stopPlayMusic skip it
     * afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Creates a ScreenListener on this service and registers callbacks; each DaemonActivityManager
     * call passes the service to getInstance as context.
     */
    private void monitorScreenState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4575, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        mScreenListener = new ScreenListener(this);
        // Screen on and off go to the DaemonActivityManager singleton; user-present is only logged.
        mScreenListener.register(new ScreenListener.ScreenStateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUserPresent() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4584, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                PushLog.debug(TAG, "onUserPresent");
            }

            @Override
            public void onScreenOn() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4585, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                PushLog.debug(TAG, "onScreenOn");
                DaemonActivityManager.getInstance(DaemonServiceImpl.this).handleScreenOn();
            }

            @Override
            public void onScreenOff() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4586, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                PushLog.debug(TAG, "onScreenOff");
                DaemonActivityManager.getInstance(DaemonServiceImpl.this).handleScreenOff();
            }
        });
    }

    /**
     * The isPlaying check makes repeat calls from later startWork runs do nothing while the clip
     * is still looping.
     */
    private void startPlayMusic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4576, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            PushLog.info(TAG, "启动后台播放音乐");
            mMediaPlayer.start();
        }
    }

    /**
     * Stops without releasing; by MediaPlayer's state rules the player must be prepared again
     * before another start() can play.
     */
    private void stopPlayMusic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4577, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mMediaPlayer != null) {
            PushLog.info(TAG, "关闭后台播放音乐");
            mMediaPlayer.stop();
        }
    }

    /**
     * Does nothing if monitorScreenState has not created the listener.
     */
    private void unregisterScreenListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4578, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mScreenListener != null) {
            mScreenListener.unregister();
        }
    }
}
