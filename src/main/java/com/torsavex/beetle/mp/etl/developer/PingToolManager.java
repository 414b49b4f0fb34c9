/*
 * Process-wide helper that runs the system ping command for a host and reports the collected
 * output through OnCallbackListener. pingHost blocks and answers once per call: SUCCESS with the
 * full output, or FAILED with the exception message. pingHostsAsync runs pingHost for each host in
 * a list on a pool thread. It then posts the concatenated outputs to the main thread.
 */
package com.torsavex.beetle.mp.etl.developer;

import com.torsavex.awesome.utils.Singleton;
import com.torsavex.beetle.mp.bsal.api.listener.OnCallbackListener;
import com.torsavex.beetle.mp.bsl.utils.ThreadPoolManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class PingToolManager {

    /**
     * Pairs the pinged host with its output text, or with the exception message on failure.
     */
    public class ResultModel {
        public String host;
        public String output;
        public ResultModel(String host, String output) {
            this.host = host;
            this.output = output;
        }
    }
    /**
     * Lazily created shared instance. The private constructor leaves getInstance as the only way
     * to obtain one.
     */
    private static final Singleton<PingToolManager> instance = new Singleton<PingToolManager>() {

        @Override
        protected PingToolManager create() {
            return new PingToolManager();
        }
    };

    public static PingToolManager getInstance() {

        return instance.get();
    }

    private PingToolManager() {

    }

    /**
     * The status is ignored, so failure messages are appended just like ping output. Nothing
     * separates hosts except the newline that ends each success line.
     */
    private static void appendResult(StringBuilder result, OnCallbackListener.Status status, ResultModel data) {
        result.append(data.output);
    }
    private static void deliverResult(OnCallbackListener<String> callback, StringBuilder result) {
        if (callback != null) {
            callback.onCallback(OnCallbackListener.Status.SUCCESS, result.toString());
        }
    }

    /**
     * pingHost returns only after calling back, so the builder holds every host's output by the
     * time delivery is posted to the main thread.
     */
    private void pingHostsCollected(List<String> hosts, OnCallbackListener<String> callback) {
        StringBuilder result = new StringBuilder();

        for (String host : hosts) {
            pingHost(host, (status, data) -> appendResult(result, status, data));
        }

        ThreadPoolManager.getInstance().postToMain(() -> deliverResult(callback, result));
    }

    public void pingHost(String host, OnCallbackListener<ResultModel> callback) {
        StringBuilder result = new StringBuilder();
        boolean failed = false;
        Process process = null;
        BufferedReader in = null;
        try {
            // the host is passed as a single argument so it cannot add further options
            String[] pingCmd = {"/system/bin/ping", "-c", "4", "-v", host.trim()};
            process = Runtime.getRuntime().exec(pingCmd);
            in = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = in.readLine()) != null) {
                // Each line keeps its newline so the output reads as printed.
                result.append(line + "\n");
            }

            process.waitFor();
            in.close();
        } catch (Exception e) {
            // Recorded so the finally block does not send a second, SUCCESS answer for the same
            // host.
            failed = true;
            if (callback != null) {
                callback.onCallback(OnCallbackListener.Status.FAILED, new ResultModel(host, "Exception occurred: " + e.getMessage()));
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
            // a failure was reported above: one answer per host
            if (callback != null && !failed) {
                callback.onCallback(OnCallbackListener.Status.SUCCESS, new ResultModel(host, result.toString()));
            }
        }
    }

    public void pingHostsAsync(List<String> hosts, OnCallbackListener<String> callback) {
        ThreadPoolManager.getInstance().submit(() -> pingHostsCollected(hosts, callback));
    }

}
