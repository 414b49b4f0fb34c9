/*
 * Switches a page among three states (content, loading and error) by making one of three views
 * visible and hiding the other two. The views are looked up once, by id, under a root view. The
 * error state also fills a message text and can wire a retry button to a caller-supplied command.
 */
package com.torsavex.awesome.permission.runtime.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.torsavex.awesome.permission.R;

public class LayoutLoadingHelper {
    public interface Command {
        void execute();
    }

    private final View loadingView;

    private final View errorView;

    private final View contentView;

    private final Command retryCommand;

    /**
     * The ids map in order to the content view, the error view and the loading view. Each must
     * exist under initView, since the show methods use the views without null checks.
     */
    public LayoutLoadingHelper(
            View initView,
            @IdRes int viewId,
            @IdRes int errorid,
            @IdRes int hideId,
            Command retry
    ) {
        contentView = initView.findViewById(viewId);
        errorView = initView.findViewById(errorid);
        loadingView = initView.findViewById(hideId);
        retryCommand = retry;
    }

    public String getErrorMessage() {
        return contentView.getContext().getString(R.string.permission_page_error);
    }

    public void showContent() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    public void showError(String errorMessage) {
        errorView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        // A null or empty message falls back to the default page error string.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getErrorMessage();
        }
        TextView tvNoData = errorView.findViewById(R.id.tv_no_data_one);
        tvNoData.setText(errorMessage);
        // 点击重试按钮时执行重试命令
        View refreshButton = errorView.findViewById(R.id.refresh_button);
        // The listener is set anew on every call, replacing any earlier one. A null retry command
        // makes the click do nothing.
        if (refreshButton != null) {
            refreshButton.setVisibility(View.VISIBLE);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != retryCommand) {
                        retryCommand.execute();
                    }
                }
            });
        }
    }

    public void showLoading() {
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    // 显示错误信息，并隐藏重试按钮
    public void showErrorWithoutRetry(String errorMessage) {
        errorView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getErrorMessage();
        }
        TextView tvNoData = errorView.findViewById(R.id.tv_no_data_one);
        tvNoData.setText(errorMessage);
        View refreshButton = errorView.findViewById(R.id.refresh_button);
        refreshButton.setVisibility(View.GONE);
    }
}
