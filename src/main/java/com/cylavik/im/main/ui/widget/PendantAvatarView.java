package com.cylavik.im.main.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.cylavik.im.baselib.widget.BaseAvatarImageView;
import com.cylavik.im.main.R;

/**
 * Avatar of a message row that can wear a pendant: on the sender's birthday the rows call
 * showPendant(true) and a pendant is drawn over the avatar's top part.
 */
public class PendantAvatarView extends BaseAvatarImageView {

    private boolean mShowPendant;
    private Drawable mPendant;

    public PendantAvatarView(Context context) {
        super(context);
    }

    public PendantAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PendantAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showPendant(boolean show) {
        if (mShowPendant == show) {
            return;
        }
        mShowPendant = show;
        if (show && mPendant == null) {
            mPendant = ContextCompat.getDrawable(getContext(), R.drawable.ic_avatar_pendant);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowPendant && mPendant != null) {
            mPendant.setBounds(0, 0, getWidth(), getHeight());
            mPendant.draw(canvas);
        }
    }
}
