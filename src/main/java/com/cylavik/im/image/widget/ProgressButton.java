/*
 * Button that can show a download's percent as its label and as a fill growing from the left.
 * setShowProgress switches the display on. setProgress updates the label and fill, and at 100
 * turns the display off and notifies the finish listener.
 */
package com.cylavik.im.image.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * "查看原图" button of the image viewers: while showProgress is set it shows the download
 * percent as its text and fills its background from the left; reaching 100 tells the
 * OnFinishListener.
 */
public class ProgressButton extends AppCompatButton {

    private int progress;
    private boolean showProgress;
    private OnFinishListener onFinishListener;
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressPaint.setColor(Color.parseColor("#33FFFFFF"));
    }

    public void setProgress(int progress) {
        // Values are clamped to 0–100, so 130 is treated as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        if (showProgress) {
            setText(this.progress + "%");
        }
        invalidate();
        // The label was set before this point, so it stays at "100%" after the display is switched
        // off. Every call that lands on 100 fires the listener again.
        if (this.progress == 100) {
            showProgress = false;
            if (onFinishListener != null) {
                onFinishListener.onFinish();
            }
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        if (showProgress) {
            setText(progress + "%");
        } else {
            // Turning the display off clears the progress but leaves the label text as it was.
            progress = 0;
        }
        invalidate();
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showProgress && progress > 0) {
            // The fill is drawn before super.onDraw so the label is painted on top of it. A
            // 200px-wide button at 45 fills 90px.
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
