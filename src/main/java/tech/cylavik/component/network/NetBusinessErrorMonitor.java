/*
 * Keeps a process-wide listener list; code that sees a failed request reports it through
 * callListener, and each registered listener is called in registration order.
 */
package tech.cylavik.component.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;

/**
 * 业务接口错误监控：请求失败或服务端返回错误码时通知已注册的监听者（用于上报）
 */
public class NetBusinessErrorMonitor {

    /**
     * Copy-on-write lets listeners be added or removed while callListener iterates, without a
     * ConcurrentModificationException.
     */
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onBusinessError(Request request, String response, int code, String message);
    }

    public static void addListener(Listener listener) {
        // Null and already-registered listeners are ignored, so each listener is called once per
        // report.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public static void callListener(Request request, String response, int code, String message) {
        for (Listener listener : listeners) {
            // A listener that throws ends the loop, and the exception reaches the caller of
            // callListener.
            listener.onBusinessError(request, response, code, message);
        }
    }
}
