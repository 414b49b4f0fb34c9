/*
 * Header view for an H5 page: setup binds its buttons, and setTitleBar sets its look and the right
 * button's action. Back asks the WebViewWrapper's backDelegate, close calls the FinishListener,
 * and a right click dispatches on the rightType stored by setTitleBar. Types outside the built-in
 * ones are sent back to the page. Clicks do nothing until setup runs, and the close and right
 * controls stay hidden until setTitleBar shows them.
 */
package com.torsavex.awesome.hybrid.webview.expend;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.webview.expend.databinding.TitlebarBinding;
import com.torsavex.awesome.hybrid.webview.expend.databinding.TitlebarBindingImpl;

/**
 * Title bar of an H5 page (layout titlebar): back goes back in the page or, at its start, closes
 * it; close closes; the right button does what the page set with setTitleBar (refresh, close,
 * copy the link, or a custom action the page hears through onTitleBarRightClick).
 */
public class TitleBar extends FrameLayout {

    public interface FinishListener {
        void onFinish();
    }

    private final TitlebarBinding binding;
    private WebViewWrapper webView;
    private FinishListener finishListener;
    /**
     * Starts as TYPE_NONE so a right click before setTitleBar does nothing.
     */
    private String rightType = NativeApi.TitleBarData.RightBtnConfig.TYPE_NONE;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated unattached, bound, then added as this layout's child.
        View root = LayoutInflater.from(context).inflate(R.layout.titlebar, this, false);
        binding = new TitlebarBindingImpl(null, root);
        addView(root);
        // Optional controls stay hidden until setTitleBar asks for them.
        binding.closeButton.setVisibility(GONE);
        binding.closeText.setVisibility(GONE);
        binding.rightButton.setVisibility(GONE);
        binding.rightText.setVisibility(GONE);
        binding.progressBar.setVisibility(GONE);
    }

    /**
     * Listeners are bound only here; webView and finishListener may be null, and the click
     * handlers below fall back when they are.
     */
    public void setup(WebViewWrapper webView, FinishListener finishListener) {
        this.webView = webView;
        this.finishListener = finishListener;
        binding.backButton.setOnClickListener(v -> onBackClicked());
        binding.closeButton.setOnClickListener(v -> finish());
        binding.closeText.setOnClickListener(v -> finish());
        binding.rightButton.setOnClickListener(v -> onRightClicked());
        binding.rightText.setOnClickListener(v -> onRightClicked());
    }

    public void setTitle(String title) {
        binding.titleText.setText(title);
    }

    /**
     * Applies what the page asked for. Colors that don't parse are ignored.
     */
    public void setTitleBar(NativeApi.TitleBarData data) {
        if (data == null) {
            return;
        }
        setTitle(data.title);
        // The bar hides only when the page both may and wants to hide it; otherwise it is shown
        // again.
        setVisibility(data.canUseHideTitleBar && data.hideTitleBar ? GONE : VISIBLE);
        // A missing or unparsable color leaves the earlier background in place.
        Integer background = parseColor(data.backgroundColor);
        if (background != null) {
            setBackgroundColor(background);
        }
        Integer front = parseColor(data.frontColor);
        if (front != null) {
            binding.titleText.setTextColor(front);
            binding.closeText.setTextColor(front);
            binding.backButton.setImageTintList(ColorStateList.valueOf(front));
            binding.closeButton.setImageTintList(ColorStateList.valueOf(front));
            binding.rightButton.setImageTintList(ColorStateList.valueOf(front));
        }

        // Example: showCloseBtn with content "Done" shows the text, with empty content it shows
        // the icon, and without showCloseBtn neither is shown.
        boolean closeAsText = data.showCloseBtn && !TextUtils.isEmpty(data.closeBtnContent);
        binding.closeText.setText(data.closeBtnContent);
        binding.closeText.setVisibility(closeAsText ? VISIBLE : GONE);
        binding.closeButton.setVisibility(data.showCloseBtn && !closeAsText ? VISIBLE : GONE);

        NativeApi.TitleBarData.RightBtnConfig right = data.rightBtnConfig;
        // A missing config or an empty type counts as TYPE_NONE.
        rightType = right == null || TextUtils.isEmpty(right.type)
                ? NativeApi.TitleBarData.RightBtnConfig.TYPE_NONE : right.type;
        if (NativeApi.TitleBarData.RightBtnConfig.TYPE_NONE.equals(rightType)) {
            binding.rightText.setVisibility(GONE);
            binding.rightButton.setVisibility(GONE);
            // Returns before touching the right-side colors, so right is non-null from here on.
            return;
        }
        boolean rightAsText = !TextUtils.isEmpty(right.text);
        binding.rightText.setText(right.text);
        // Right text color priority: its own color, then frontColor, otherwise unchanged.
        Integer rightColor = parseColor(right.color);
        if (rightColor != null) {
            binding.rightText.setTextColor(rightColor);
        } else if (front != null) {
            binding.rightText.setTextColor(front);
        }
        binding.rightText.setVisibility(rightAsText ? VISIBLE : GONE);
        // Empty text falls back to the icon button.
        binding.rightButton.setVisibility(rightAsText ? GONE : VISIBLE);
    }

    private void onBackClicked() {
        // Without a web view, back simply closes the page.
        if (webView == null) {
            finish();
            return;
        }
        // A listener that also implements BackDelegateCallback receives the back result itself;
        // otherwise the bar closes the page only when the callback reports true.
        if (finishListener instanceof WebViewWrapper.BackDelegateCallback) {
            webView.backDelegate((WebViewWrapper.BackDelegateCallback) finishListener);
        } else {
            webView.backDelegate(isBackHandled -> {
                if (isBackHandled) {
                    finish();
                }
            });
        }
    }

    private void onRightClicked() {
        switch (rightType) {
            case NativeApi.TitleBarData.RightBtnConfig.TYPE_REFRESH:
                if (webView != null) {
                    webView.reload();
                }
                break;
            case NativeApi.TitleBarData.RightBtnConfig.TYPE_CLOSE:
                finish();
                break;
            case NativeApi.TitleBarData.RightBtnConfig.TYPE_COPY_LINK:
                copyLink();
                break;
            case NativeApi.TitleBarData.RightBtnConfig.TYPE_NONE:
                break;
            // Any type other than the built-in ones is passed to the page through
            // onTitleBarRightClick.
            default:
                if (webView != null) {
                    webView.onTitleBarRightClick(rightType);
                }
                break;
        }
    }

    private void copyLink() {
        if (webView == null) {
            return;
        }
        // Copies the web view's current URL as plain text labelled "url"; a null clipboard service
        // skips the copy.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("url", webView.getUrl()));
        }
    }

    private void finish() {
        // With a null listener, close does nothing.
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    /**
     * Accepts what Color.parseColor does, such as #FF0000 or #80FF0000; empty or unparsable input
     * such as "abc" gives null.
     */
    private static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
