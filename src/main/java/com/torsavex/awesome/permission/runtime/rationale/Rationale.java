package com.torsavex.awesome.permission.runtime.rationale;

import android.content.Context;

import com.torsavex.awesome.permission.RequestExecutor;
import com.torsavex.awesome.permission.runtime.MonitorCallback;
import com.torsavex.awesome.permission.source.Source;

/**
 * How a request explains itself: a top banner while the system prompt shows, or a dialog that
 * leads to the settings page when the permission was refused before.
 */
public interface Rationale<T> {

    void showTopRationale(Context context, T permissions, MonitorCallback monitor);

    void showDialogRationale(Source source, T permissions, RequestExecutor executor, MonitorCallback monitor);
}
