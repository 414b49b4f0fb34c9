/*
 * Holds at most the last 100 formatted console lines in a list that is locked on itself. The
 * BlankConfig is checked on each message, so a config set later only affects later lines.
 * getConsoleMessages hands out copies, and destroy empties the list and detaches the config, after
 * which nothing more is recorded.
 */
package tech.cylavik.component.webviewbridge;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import java.util.ArrayList;
import java.util.List;

import tech.cylavik.component.webviewbridge.blank.BlankConfig;

/**
 * 白屏检测开启时记录页面的 console 日志，检测到白屏后随检测结果一起上报
 */
public class ConsoleWebChromeClient extends WebChromeClient {

    private static final int MAX_MESSAGES = 100;

    private final List<String> consoleMessages = new ArrayList<>();
    private BlankConfig mBlankConfig;

    public void setBlankConfig(BlankConfig blankConfig) {
        mBlankConfig = blankConfig;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (mBlankConfig != null && mBlankConfig.isEnableDetect()) {
            synchronized (consoleMessages) {
                // At the cap the oldest line goes first, so the 101st message evicts the first
                // one.
                if (consoleMessages.size() >= MAX_MESSAGES) {
                    consoleMessages.remove(0);
                }
                // A stored line looks like "[ERROR] x is not defined (app.js:12)".
                consoleMessages.add(String.format("[%s] %s (%s:%s)", consoleMessage.messageLevel(),
                        consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber()));
            }
        }
        return super.onConsoleMessage(consoleMessage);
    }

    public List<String> getConsoleMessages() {
        synchronized (consoleMessages) {
            // Copying under the lock gives callers a snapshot they can iterate while new lines
            // keep arriving.
            return new ArrayList<>(consoleMessages);
        }
    }

    public void destroy() {
        synchronized (consoleMessages) {
            consoleMessages.clear();
        }
        mBlankConfig = null;
    }
}
