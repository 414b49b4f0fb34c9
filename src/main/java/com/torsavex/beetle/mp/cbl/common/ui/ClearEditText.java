/*
 * An editable text field that shows a clear icon in the right compound drawable slot only while it
 * is enabled, has focus and holds text, and empties itself when a touch is released over that
 * icon. init picks the icon, hides it, and registers the field as its own focus and text listener.
 * onFocusChange and onTextChanged share the hasFocus flag to decide visibility.
 * setCompoundDrawables keeps mClearDrawable in step with any non-null right drawable. A static
 * helper also builds a horizontal shake animation.
 */
package com.torsavex.beetle.mp.cbl.common.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

public class ClearEditText extends AppCompatEditText implements android.view.View.OnFocusChangeListener, TextWatcher {
    private boolean hasFocus;
    private android.graphics.drawable.Drawable mClearDrawable;
    private ClearTextListener mClearTextListener;
    private FocusChangeListener mListener;

    public ClearEditText(android.content.Context context) {
        super(context);
        init(((AttributeSet) (null)));
    }

    public ClearEditText(android.content.Context context, AttributeSet attributeset) {
        super(context, attributeset);
        init(attributeset);
    }

    public ClearEditText(android.content.Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        init(attributeset);
    }

    private void init(AttributeSet attributeset) {
        android.graphics.drawable.Drawable drawable = null;
        if(null != attributeset) {
            android.content.res.TypedArray typedarray = getContext().obtainStyledAttributes(attributeset,R.styleable.ClearEditText);
            try {
                drawable = typedarray.getDrawable(R.styleable.ClearEditText_clearDrawble);
            } finally {
                if(typedarray != null) {
                    typedarray.recycle();
                }
            }
        }
        android.graphics.drawable.Drawable adrawable[] = getCompoundDrawables();
        // Index 2 is the right slot in left, top, right, bottom order, so a right drawable set in
        // the layout wins over the styled attribute and the default icon.
        mClearDrawable = adrawable[2];
        if(mClearDrawable == null) {
            if(drawable == null)
                drawable = getResources().getDrawable(R.drawable.ic_clear);
            mClearDrawable = drawable;
            // setCompoundDrawables draws nothing without bounds, so the icon gets its intrinsic
            // size; an icon 24 by 24 px gets bounds 0,0,24,24.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        // Hiding passes null to the override below, which ignores null, so mClearDrawable still
        // holds the icon for later.
        setClearIconVisible(false);
        // A later setOnFocusChangeListener call by other code replaces this listener, and the icon
        // then stops following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * Moves the view from 0 to 10 px on X and back, with CycleInterpolator repeating i cycles over
     * 1000 ms; i = 5 gives five swings of 200 ms each.
     */
    public static Animation shakeAnimation(int i) {
        TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 10F, 0.0F, 0.0F);
        translateanimation.setInterpolator(new CycleInterpolator(i));
        translateanimation.setDuration(1000L);
        return translateanimation;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onFocusChange(View view, boolean flag) {
        hasFocus = flag;
        if(flag) {
            boolean flag1 = false;
            if(getText().length() > 0)
                flag1 = true;
            setClearIconVisible(flag1);
        } else {
            setClearIconVisible(false);
        }
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Text set while the field is unfocused, for example from code, leaves the icon as it is.
        if(hasFocus)
            setClearIconVisible(charsequence.length() > 0);
    }

    public boolean onTouchEvent(MotionEvent motionevent) {
        // A null right drawable means the icon is hidden, so releases in that area do not clear
        // text.
        if(motionevent.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null)
            if(motionevent.getX() > (float)(getWidth() - getTotalPaddingRight()) && motionevent.getX() < (float)getWidth()) {
                setText("");
            }
        // The event is still passed on, so normal cursor and focus handling also runs for the
        // clearing touch.
        return super.onTouchEvent(motionevent);
    }

    public void setClearIconVisible(boolean flag) {
        android.graphics.drawable.Drawable drawable;
        if(isEnabled() && flag)
            drawable = mClearDrawable;
        else
            drawable = null;
        // Re-reads the other three slots so only the right one changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
    }

    public void setClearTextListener(ClearTextListener cleartextlistener) {
    }

    public void setCompoundDrawables(android.graphics.drawable.Drawable drawable, android.graphics.drawable.Drawable drawable1, android.graphics.drawable.Drawable drawable2, android.graphics.drawable.Drawable drawable3) {
        super.setCompoundDrawables(drawable, drawable1, drawable2, drawable3);
        // The latest non-null right drawable becomes the clear icon, while hiding with null keeps
        // the previous one.
        if(drawable2 != null)
            mClearDrawable = drawable2;
    }

    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        // Recomputes visibility with every condition, so enabling an empty or unfocused field
        // keeps the icon hidden.
        setClearIconVisible(flag && hasFocus && getText().length() > 0);
    }

    public void setFocusChangeListener(FocusChangeListener focuschangelistener) {
    }

    public void setShakeAnimation() {
        startAnimation(shakeAnimation(5));
    }

    public interface FocusChangeListener {
    }


    public interface ClearTextListener {
    }


}
