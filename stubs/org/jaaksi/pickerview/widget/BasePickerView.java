// Stand-in for pickerview's BasePickerView (org.jaaksi, not served): a wheel of items. Dragging
// turns it, releasing settles on the nearest item and tells the listener; the centre item is the
// selection. Items can wrap around.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.jaaksi.pickerview.adapter.WheelAdapter;

public abstract class BasePickerView<T> extends View {
    private static final int VISIBLE_ITEM_COUNT = 5;

    public interface OnSelectedListener {
        void onSelected(BasePickerView pickerView, int position);
    }

    public interface Formatter {
        CharSequence format(BasePickerView pickerView, int position, CharSequence charSequence);
    }

    public interface CenterDecoration {
        void drawIndicator(BasePickerView pickerView, Canvas canvas, int left, int top, int right, int bottom);
    }

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter<? extends T> mAdapter;
    private int mSelectedPosition;
    private float mMoveOffset;
    private float mLastY;
    private boolean mIsCirculation;
    private int mCenterColor = Color.BLACK;
    private int mOutColor = Color.GRAY;
    private CenterDecoration mCenterDecoration;
    private Formatter mFormatter;
    private OnSelectedListener mOnSelectedListener;

    public BasePickerView(Context context) {
        this(context, null);
    }

    public BasePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(WheelAdapter<? extends T> adapter) {
        mAdapter = adapter;
        mMoveOffset = 0;
        if (mSelectedPosition >= getItemCount()) {
            mSelectedPosition = Math.max(getItemCount() - 1, 0);
        }
        invalidate();
    }

    public WheelAdapter<? extends T> getAdapter() {
        return mAdapter;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public T getSelectedItem() {
        return mAdapter == null ? null : mAdapter.getItem(mSelectedPosition);
    }

    public void setSelectedPosition(int position, boolean notifySelected) {
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        int target = Math.max(0, Math.min(position, count - 1));
        boolean changed = target != mSelectedPosition;
        mSelectedPosition = target;
        mMoveOffset = 0;
        invalidate();
        if (changed && notifySelected && mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(this, mSelectedPosition);
        }
    }

    public void setIsCirculation(boolean isCirculation) {
        mIsCirculation = isCirculation;
        invalidate();
    }

    public void setColor(int centerColor, int outColor) {
        mCenterColor = centerColor;
        mOutColor = outColor;
        invalidate();
    }

    public void setCenterDecoration(CenterDecoration centerDecoration) {
        mCenterDecoration = centerDecoration;
        invalidate();
    }

    public void setFormatter(Formatter formatter) {
        mFormatter = formatter;
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    protected int getItemCount() {
        return mAdapter == null ? 0 : mAdapter.getItemSize();
    }

    protected CharSequence formatItem(int position) {
        T item = mAdapter.getItem(position);
        CharSequence text = itemText(item);
        return mFormatter != null ? mFormatter.format(this, position, text) : text;
    }

    protected abstract CharSequence itemText(T item);

    private int itemHeight() {
        return Math.max(getHeight() / VISIBLE_ITEM_COUNT, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) (mPaint.getTextSize() * 2.5f) * VISIBLE_ITEM_COUNT;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemCount();
        int itemHeight = itemHeight();
        int centerTop = (getHeight() - itemHeight) / 2;
        if (mCenterDecoration != null) {
            mCenterDecoration.drawIndicator(this, canvas, 0, centerTop, getWidth(), centerTop + itemHeight);
        }
        if (count == 0) {
            return;
        }
        int shift = (int) (mMoveOffset / itemHeight);
        float rest = mMoveOffset - shift * itemHeight;
        int half = VISIBLE_ITEM_COUNT / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int position = mSelectedPosition - shift + i;
            if (mIsCirculation) {
                position = ((position % count) + count) % count;
            } else if (position < 0 || position >= count) {
                continue;
            }
            float top = centerTop + i * itemHeight + rest;
            mPaint.setColor(i == 0 && Math.abs(rest) < itemHeight / 2f ? mCenterColor : mOutColor);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float baseline = top + itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
            CharSequence text = formatItem(position);
            canvas.drawText(text == null ? "" : text.toString(), getWidth() / 2f, baseline, mPaint);
        }
    }

    /**
     * This stub only moves the wheel by the finger's own drag and does no fling, so a quick swipe
     * turns it no further than the finger travelled. Pickerview's own wheel keeps turning after a
     * fling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mMoveOffset += event.getY() - mLastY;
                mLastY = event.getY();
                limitOffset();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void limitOffset() {
        if (mIsCirculation) {
            return;
        }
        int itemHeight = itemHeight();
        float max = mSelectedPosition * itemHeight;
        float min = -(getItemCount() - 1 - mSelectedPosition) * itemHeight;
        mMoveOffset = Math.max(min, Math.min(max, mMoveOffset));
    }

    /**
     * On release this stub jumps straight to the nearest item by resetting the offset, with no
     * scrolling animation. Pickerview animates the wheel onto that item instead.
     */
    private void settle() {
        int count = getItemCount();
        if (count == 0) {
            mMoveOffset = 0;
            return;
        }
        int steps = Math.round(mMoveOffset / itemHeight());
        int position = mSelectedPosition - steps;
        if (mIsCirculation) {
            position = ((position % count) + count) % count;
        }
        mMoveOffset = 0;
        setSelectedPosition(position, true);
        invalidate();
    }
}
