/*
 * A WebView built on GuaGuaWebView that stores watermark settings, either a drawable or a text
 * with a color, and requests a redraw whenever they change. Drawing and scroll-range measuring go
 * straight to the superclass.
 */
package com.cylavik.im.main.newVersion.view.apprival;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylavik.im.main.widget.GuaGuaWebView;

public class MarkWebView extends GuaGuaWebView {

    private Paint paint = new Paint();
    private Drawable markDrawable;
    private String logo = "";

    private Context mContext;
    private int color = Color.parseColor("#08000000");

    public MarkWebView(@NonNull Context context) {
        super(context);
    }

    public MarkWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replacing the drawable leaves the text settings in place; both sets are kept side by side.
     */
    public void setMark(Drawable drawable) {
        markDrawable = drawable;
        invalidate();
    }

    /**
     * Keeps the context, replaces the text and the starting color, and then invalidates so that a
     * new onDraw is scheduled.
     */
    public void setMark(Context context, String text, int color) {
        mContext = context;
        logo = text;
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }
}
