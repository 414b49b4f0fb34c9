/*
 * A CheckBox that plays the click sound on every click. The framework plays it only when an
 * OnClickListener handles the click, so this class plays it itself when none did.
 */
package com.cylavik.im.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.CheckBox;

public class SuperCheckBox extends CheckBox {

    public SuperCheckBox(Context context) {
        super(context);
    }

    public SuperCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        final boolean performClick = super.performClick();
        // super.performClick returns false when no click listener ran, and only in that case is
        // the sound played here.
        if (!performClick) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return performClick;
    }
}
