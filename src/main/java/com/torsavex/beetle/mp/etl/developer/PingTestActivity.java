/*
 * Debug screen that runs the system ping binary against one typed host, or as a batch against
 * every host PingHostManager lists for the current app type, and shows the output in a scrolling
 * text view that can be copied. Both paths run off the main thread and send every output line
 * through updatePingResults. That method queues each line on a main-thread Handler, so lines
 * appear in the order they were sent. The isPinging flag and the disabled buttons allow one run at
 * a time, and the last step of each run re-enables them.
 */
package com.torsavex.beetle.mp.etl.developer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torsavex.awesome.utils.android.KeyboardUtil;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsl.utils.ThreadPoolManager;
import com.torsavex.galaxy.common.base.Common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

@Route(path = "/beetle_debug/ping")
public class PingTestActivity extends AppCompatActivity {
    private EditText hostEditText;
    private TextView resultTextView;
    private Button pingButton;
    private Button pingAllButton;
    private Button tvCopy;
    private static final int UPDATE_PING_RESULTS = 1;
    private Spinner hostSpinner;

    private ExecutorService executorService;
    /**
     * Holds the latest output per host during a batch run. It is cleared at the start of each
     * batch and written from the ping callback.
     */
    private ConcurrentHashMap<String, String> outputMap;
    /**
     * Recreated for each batch with one count per host. Reaching zero is what triggers the batch's
     * completion step.
     */
    private CountDownLatch latch;
    private final int MAX_CONCURRENT = 5;
    /**
     * Set before a run starts and cleared on the main thread when the run ends. The click handlers
     * check it to ignore taps while a run is active.
     */
    private AtomicBoolean isPinging = new AtomicBoolean(false);

    /**
     * Built during field initialization on the main thread, so its callback runs there and may
     * touch the views. Each message is appended as its own line.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            if (msg.what == UPDATE_PING_RESULTS) {
                String result = (String) msg.obj;
                resultTextView.append(result + "\n");
            }
            return true;
        }
    });

    /**
     * Clears the previous output, locks both buttons, then runs the blocking ping on a new thread.
     * The buttons and the flag are restored through runOnUiThread only after ping returns.
     */
    private void startPing(String host) {
        isPinging.set(true);
        resultTextView.setText("");
        pingButton.setEnabled(false);
        pingAllButton.setEnabled(false);
        new Thread(() -> {
            ping(host);
            runOnUiThread(() -> {
                pingButton.setEnabled(true);
                pingAllButton.setEnabled(true);
                isPinging.set(false);
            });
        }).start();
    }

    private void startPingAll() {
        resultTextView.setText("");
        isPinging.set(true);
        outputMap.clear();
        pingAllButton.setText("巡检中...");
        pingButton.setEnabled(false);
        pingAllButton.setEnabled(false);
        // Uses the same app-type lookup as initSpinner, so the batch covers exactly the hosts
        // offered in the spinner.
        int currentEnv = Common.getService(IGlobalService.class).getGlobalConfig().getAppType();
        List<String> hosts = PingHostManager.getInstance().getHosts(currentEnv);

        // The header shows the host count and lists each host before any pinging starts.
        updatePingResults("\n巡检开始 ...(" + hosts.size() + ")");
        for (String host : hosts) {
            updatePingResults("ping: " + host);
        }
        updatePingResults("\n");

        latch = new CountDownLatch(hosts.size());
        int totalSize = hosts.size();
        // Hosts are pinged one after another on a pool thread. pingHost is synchronous and calls
        // back before it returns, so each host's output is shown before the next host starts.
        ThreadPoolManager.getInstance().submit(() -> {
            for (int i = 0; i < hosts.size(); i++) {
                // 顺序ping所有host
                String host = hosts.get(i);
                updatePingResults("ping: " + host + " (" + (i + 1) + "/" + totalSize + ")" + "...");
                PingToolManager.getInstance().pingHost(host, (status, data) -> {
                    outputMap.put(data.host, data.output);
                    latch.countDown();
                    // With three hosts, the first two outputs get an extra blank line (counts 2
                    // and 1). The third, at count 0, does not, and the completion message follows
                    // it.
                    updatePingResults(outputMap.get(host) + (latch.getCount() == 0 ? "" : "\n"));
                    if (latch.getCount() == 0) {
                        // Posting to the same handler queues the completion step behind all output
                        // messages already sent. The final text therefore appears last, and only
                        // then do the buttons unlock.
                        handler.post(() -> {
                            updatePingResults(
                                    "\n巡检完成，请复制巡检结果分享给开发同学吧!" + "\n"
                            );
                            pingAllButton.setText("一键巡检");
                            pingAllButton.setEnabled(true);
                            pingButton.setEnabled(true);
                            isPinging.set(false);
                        });
                    }
                });
            }
        });
    }

    /**
     * Copies the whole result text, not a selection. The long-press handler in onCreate does the
     * same.
     */
    void copyResult() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("ping 结果", resultTextView.getText());
        cmb.setPrimaryClip(clipData);
        Toast.makeText(this, "内容已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    void initSpinner() {
        int currentEnv = Common.getService(IGlobalService.class).getGlobalConfig().getAppType();
        List<String> hosts = PingHostManager.getInstance().getHosts(currentEnv);
        // 创建适配器，并设置布局
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, hosts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // 找到 Spinner 并绑定适配器
        hostSpinner = findViewById(R.id.hostSpinner);
        hostSpinner.setAdapter(adapter);

        // 根据选中的值，设置到对应的输入框
        hostSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a spinner entry replaces whatever was typed in the host field, so the
                // single-host ping then uses that entry.
                String selectedHost = (String) parent.getItemAtPosition(position);
                hostEditText.setText(selectedHost);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 不做任何处理
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_activity_ping_test);

        hostEditText = findViewById(R.id.hostEditText);
        resultTextView = findViewById(R.id.resultTextView);
        resultTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change schedules a scroll to the bottom 200 ms later, after layout has
                // grown the content. For example, content 1500 px tall in a 600 px viewport
                // scrolls to y = 900.
                ThreadPoolManager.getInstance().postToMainDelayed(() -> {
                    View view = findViewById(R.id.scrollView);
                    View child = ((ScrollView) view).getChildAt(0);
                    if (child != null) {
                        int visibleHeight = ((ScrollView) view).getHeight();
                        int scrollHeight = child.getHeight() - visibleHeight;
                        ((ScrollView) view).smoothScrollTo(0, scrollHeight);
                    }
                }, 200);
            }
        });
        pingButton = findViewById(R.id.pingButton);
        pingAllButton = findViewById(R.id.pingAllButton);
        tvCopy = findViewById(R.id.tvCopy);

        executorService = Executors.newFixedThreadPool(MAX_CONCURRENT);
        outputMap = new ConcurrentHashMap<>();
        initSpinner();
        pingButton.setOnClickListener((view) -> {
            // The host is read and the keyboard hidden on every tap, even while a run is active
            // and the ping itself is skipped.
            String host = hostEditText.getText().toString();
            KeyboardUtil.hideKeyboard(this);
            if (!isPinging.get()) {
                startPing(host);
            }
        });
        pingAllButton.setOnClickListener((view) -> {
            if (!isPinging.get()) {
                startPingAll();
            }
        });
        tvCopy.setOnClickListener((view) -> {
            copyResult();
        });
        // 添加长摁复制
        resultTextView.setOnLongClickListener((view) -> {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("ping 结果", resultTextView.getText());
            cmb.setPrimaryClip(clipData);
            Toast.makeText(this, "内容已复制到剪贴板", Toast.LENGTH_SHORT).show();
            return true;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the fixed pool created in onCreate.
        executorService.shutdownNow();
    }

    /**
     * Runs on the calling thread and blocks until ping exits, streaming each stdout line to the
     * view as it is read.
     */
    public void ping(String host) {
        Process process = null;
        BufferedReader in = null;
        try {
            updatePingResults("ping: " + host + "...\n");
            // the host is passed as a single argument so it cannot add further options
            String[] pingCmd = {"/system/bin/ping", "-c", "4", "-v", host.trim()};
            process = Runtime.getRuntime().exec(pingCmd);
            in =
                    new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = in.readLine()) != null) {
                updatePingResults(line);
            }
            // Waits for the process to exit once stdout reaches end of stream. The exit code is
            // not inspected.
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            // An IO or interrupt failure appends a single "ping error" line after any lines
            // already shown.
            updatePingResults("ping error");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Destroying the process here stops the ping process even when an error cut the read
            // short.
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Callable from any thread: a pooled Message carries the text to the main-thread handler.
     */
    public void updatePingResults(String result) {
        Message message = Message.obtain();
        message.what = UPDATE_PING_RESULTS;
        message.obj = result;
        handler.sendMessage(message);
    }
}
