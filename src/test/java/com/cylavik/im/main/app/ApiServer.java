package com.cylavik.im.main.app;

import com.cylavik.im.httplib.HttpManager;
import com.cylavik.im.main.utils.HeaderUtils;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.util.ConverterHelper;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test support: the IM HTTP API on this machine. Each path answers with the JSON set for it (an
 * unset path answers 404); the given RemoteDataSourceManager services are bound to it, as
 * initServices binds them to their hosts, and the signed-in headers are set.
 */
public final class ApiServer implements AutoCloseable {

    public final MockWebServer server = new MockWebServer();
    public final Map<String, String> answers = Collections.synchronizedMap(new HashMap<>());
    public final Map<String, RecordedRequest> requests = Collections.synchronizedMap(new HashMap<>());
    /** Every request's path and query, in order. */
    public final java.util.List<String> log = Collections.synchronizedList(new java.util.ArrayList<>());
    private final Map<String, java.util.Deque<String>> queued = Collections.synchronizedMap(new HashMap<>());

    public ApiServer(Class<?>... services) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                requests.put(path, request);
                log.add(request.getRequestUrl().encodedPath() + "?" + request.getRequestUrl().encodedQuery());
                java.util.Deque<String> next = queued.get(path);
                String body = next != null && !next.isEmpty() ? next.poll() : answers.get(path);
                return body == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        server.start();
        RemoteDataSourceManager.getInstance();
        loopersOnAnswerThreads();
        for (Class<?> service : services) {
            HttpManager.getInstance().initDataSourceService(server.url("/").toString(), service, ConverterHelper.gsonFactory());
        }
        HeaderUtils.initHeaders();
    }

    /**
     * On a device Retrofit hands answers to the main thread; in this JVM they arrive on OkHttp's
     * dispatcher threads, where a toast needs a Looper as the main thread has one.
     */
    private static void loopersOnAnswerThreads() {
        try {
            java.lang.reflect.Field field = HttpManager.class.getDeclaredField("mOkHttpClient");
            field.setAccessible(true);
            java.util.concurrent.ExecutorService threads = new java.util.concurrent.ThreadPoolExecutor(0, Integer.MAX_VALUE, 60,
                    java.util.concurrent.TimeUnit.SECONDS, new java.util.concurrent.SynchronousQueue<>(), task -> new Thread(() -> {
                        android.os.Looper.prepare();
                        task.run();
                    }, "OkHttp Dispatcher"));
            okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) field.get(HttpManager.getInstance());
            field.set(HttpManager.getInstance(), client.newBuilder().dispatcher(new okhttp3.Dispatcher(threads)).build());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers code 0 with this data at the path. */
    public ApiServer ok(String path, String dataJson) {
        answers.put(path, "{\"code\":0,\"message\":\"ok\",\"data\":" + dataJson + "}");
        return this;
    }

    /** Answers code 0 with these data at the path, one request each, before its set answer. */
    public ApiServer inTurn(String path, String... dataJson) {
        java.util.Deque<String> bodies = new java.util.ArrayDeque<>();
        for (String data : dataJson) {
            bodies.add("{\"code\":0,\"message\":\"ok\",\"data\":" + data + "}");
        }
        queued.put(path, bodies);
        return this;
    }

    public ApiServer fail(String path, int code, String message) {
        answers.put(path, "{\"code\":" + code + ",\"message\":\"" + message + "\"}");
        return this;
    }

    /** A screen stand-in for a presenter: records each call to the view interface, by method name, with its arguments. */
    public static final class Calls {
        public final java.util.List<String> names = Collections.synchronizedList(new java.util.ArrayList<>());
        private final Map<String, Object[]> last = Collections.synchronizedMap(new HashMap<>());

        @SuppressWarnings("unchecked")
        public <V> V view(Class<V> type) {
            return (V) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "view";
                }
                last.put(method.getName(), args == null ? new Object[0] : args);
                names.add(method.getName());
                Class<?> r = method.getReturnType();
                // a screen stand-in is shown (isActive), and answers false, 0 or null otherwise
                return r == boolean.class ? (Object) method.getName().equals("isActive") : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
            });
        }

        /** Waits (up to 30 s; HTTP answers arrive off the main thread) for the call, and gives its arguments. */
        public Object[] waitFor(String name) throws InterruptedException {
            if (!com.cylavik.im.main.ui.UiRun.waitUntil(() -> last.containsKey(name))) {
                throw new AssertionError("no call " + name + " in " + names);
            }
            return last.remove(name);
        }
    }

    /** Waits (up to 30 s) until the answer's handling has come so far. */
    public static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        if (!com.cylavik.im.main.ui.UiRun.waitUntil(done)) {
            throw new AssertionError("not done in 30 s");
        }
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
        RemoteDataSourceManager.getInstance().initServices(); // the services go back to their hosts for later tests in this JVM
    }
}
