/*
 * A LinearLayout that inflates a progress bar and a time label into itself; callers set the bar's
 * maximum once, then push each recording update as a progress value plus elapsed seconds.
 */
package com.cylavik.im.recorder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.ijkplayer.R;

public class RecordProgressLayout extends LinearLayout {
    private static final String TAG = "RecordProgressLayout";

    private ProgressBar mProgressBar;
    private TextView mRecordTimeTv;

    public RecordProgressLayout(Context context) {
        super(context);
        initView(context);
    }

    public RecordProgressLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordProgressLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor runs this, so both child views exist before setMax or
     * updateRecordingPercent is called; passing this as root attaches the inflated views directly
     * into this layout.
     */
    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.record_progress_layout, this);
        mProgressBar = rootView.findViewById(R.id.progressBar);
        mRecordTimeTv = rootView.findViewById(R.id.record_time_tv);
    }

    public void setMax(int max) {
        mProgressBar.setMax(max);
    }

    /**
     * progress is scaled against the setMax value; second is shown as-is, so 5 appears as "5s".
     */
    public void updateRecordingPercent(int second, int progress) {
        mProgressBar.setProgress(progress);
        mRecordTimeTv.setText(second + "s");
    }
}
