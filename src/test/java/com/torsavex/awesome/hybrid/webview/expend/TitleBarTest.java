/*
 * Checks TitleBar against page data. setup hands it a WebViewWrapper and a finish action, and
 * setTitleBar applies NativeApi.TitleBarData to the title, close and right views. PageStub stands
 * in for the page and records goBack, reload and right-button calls in order, so one list shows
 * which clicks reached the page. The second test never calls setup and so exercises only the bar's
 * visibility.
 */
package com.torsavex.awesome.hybrid.webview.expend;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torsavex.awesome.hybrid.nativeapi.NativeApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page's setTitleBar: title, close text, and a right button the page handles itself.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    /**
     * Records what the title bar asks of the page; the bridge is not needed for these calls.
     */
    private static class PageStub implements WebViewWrapper {
        /**
         * Holds the calls in the order received; the test compares the list's whole string form.
         */
        final List<String> calls = new ArrayList<>();

        @Override public Bridge getBridge() { return null; }
        @Override public boolean canGoBack() { return false; }
        @Override public void goBack() { calls.add("goBack"); }
        @Override public void reload() { calls.add("reload"); }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public void setWebViewClient(Object webViewClient) { }
        @Override public void evaluateJavascript(String jsUrl, ValueCallbackWrapper<String> callback) { }
        @Override public void setWebChromeClient(Object webChromeClient) { }
        @Override public int getHeight() { return 0; }
        @Override public int getWidth() { return 0; }
        @Override public int getTitleBarHeight() { return 0; }
        @Override public String getUrl() { return "https://alpha.example/page"; }
        @Override public void onTitleBarRightClick(String type) { calls.add("right:" + type); }
    }

    @Test
    public void pageSettingsShowAndRightButtonActs() {
        TitleBar titleBar = new TitleBar(RuntimeEnvironment.getApplication());
        PageStub page = new PageStub();
        int[] finished = {0};
        // The lambda is the finish action; the one-element array lets it count calls from inside
        // the lambda.
        titleBar.setup(page, () -> finished[0]++);

        NativeApi.TitleBarData data = new NativeApi.TitleBarData();
        data.title = "Orders";
        data.showCloseBtn = true;
        data.closeBtnContent = "Done";
        data.rightBtnConfig = new NativeApi.TitleBarData.RightBtnConfig();
        data.rightBtnConfig.type = NativeApi.TitleBarData.RightBtnConfig.TYPE_REFRESH;
        data.rightBtnConfig.text = "Reload";
        // With showCloseBtn and a closeBtnContent, the text view tv_close is expected to show
        // while the close icon is hidden.
        titleBar.setTitleBar(data);

        TextView title = titleBar.findViewById(R.id.title);
        TextView close = titleBar.findViewById(R.id.tv_close);
        TextView right = titleBar.findViewById(R.id.tv_right);
        assertEquals("Orders", title.getText().toString());
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.GONE, titleBar.findViewById(R.id.close).getVisibility());

        // With TYPE_REFRESH the right button reloads the page, adding reload and no right entry.
        right.performClick();
        // The close text runs the finish action, which the count of 1 confirms.
        close.performClick();
        assertEquals(1, finished[0]);

        data.rightBtnConfig.type = NativeApi.TitleBarData.RightBtnConfig.TYPE_CUSTOM;
        // Applying the same data again with TYPE_CUSTOM changes what the same view does, so the
        // next click reaches onTitleBarRightClick with the type string custom.
        titleBar.setTitleBar(data);
        right.performClick();
        // Order check: reload from the refresh click comes first, then the custom click; the close
        // click added nothing to the page's list.
        assertEquals("[reload, right:custom]", page.calls.toString());
    }

    @Test
    public void hiddenOnlyWhenThePageMayHideIt() {
        TitleBar titleBar = new TitleBar(RuntimeEnvironment.getApplication());
        NativeApi.TitleBarData data = new NativeApi.TitleBarData();
        data.title = "t";
        data.hideTitleBar = true;
        titleBar.setTitleBar(data);
        // hideTitleBar alone leaves the bar visible; it hides only once canUseHideTitleBar is also
        // true.
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        data.canUseHideTitleBar = true;
        titleBar.setTitleBar(data);
        assertEquals(View.GONE, titleBar.getVisibility());
    }
}
