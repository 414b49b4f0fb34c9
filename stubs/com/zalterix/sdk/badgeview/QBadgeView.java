// Stand-in for the badge library the YXT SDK carries (BadgeView, under com.zalterix.sdk.badgeview;
// no registry serves it): a view laid over its target (the target is wrapped in a FrameLayout in
// its parent) that draws the number in a red circle at the badge gravity; 0 hides it, numbers over
// 99 show "99+".
package com.zalterix.sdk.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;
    private int gravity = Gravity.END | Gravity.TOP;
    private float padding;
    private float offsetX;
    private float offsetY;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(11));
        padding = dp(5);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float size(float value, boolean isDpValue) {
        return isDpValue ? dp(value) : value;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isDpValue) {
        textPaint.setTextSize(size(size, isDpValue));
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = size(padding, isDpValue);
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = size(offsetX, isDpValue);
        this.offsetY = size(offsetY, isDpValue);
        invalidate();
        return this;
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) targetView.getParent();
        // A target with no parent leaves the badge unbound and returns silently here, whereas
        // BadgeView's QBadgeView throws an IllegalStateException when the target has no parent.
        if (parent == null) {
            return this;
        }
        int index = parent.indexOfChild(targetView);
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        parent.removeView(targetView);
        FrameLayout container = new FrameLayout(getContext());
        container.addView(targetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(container, index, params);
        return this;
    }

    /** The text drawn: "" when hidden. */
    String getBadgeText() {
        // Negative numbers are hidden here just like 0, whereas BadgeView's QBadgeView draws a
        // plain dot without text for a negative number and hides the badge only at 0.
        if (number <= 0) {
            return "";
        }
        return number > 99 ? "99+" : String.valueOf(number);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getBadgeText();
        if (text.isEmpty()) {
            return;
        }
        float textWidth = textPaint.measureText(text);
        float height = textPaint.getTextSize() + padding * 2;
        float width = Math.max(height, textWidth + padding * 2);
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float left = horizontal == Gravity.LEFT ? offsetX
                : horizontal == Gravity.CENTER_HORIZONTAL ? (getWidth() - width) / 2 : getWidth() - width - offsetX;
        float top = vertical == Gravity.TOP ? offsetY
                : vertical == Gravity.CENTER_VERTICAL ? (getHeight() - height) / 2 : getHeight() - height - offsetY;
        RectF rect = new RectF(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, height / 2, height / 2, backgroundPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
