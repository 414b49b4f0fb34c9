// Stand-in for a repackaged copy of zxing-android-embedded's DecoratedBarcodeView
// (com.guagua.journeyapps): the camera scan view. The camera is a device this host does not have,
// so no frame is ever decoded; the view shows its prompt, keeps the torch state from the volume
// keys and holds the callback a decoded frame would reach.
package com.guagua.journeyapps.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DecoratedBarcodeView extends FrameLayout {

    public interface Callback {
        void barcodeResult(String text);
    }

    private final TextView statusView;
    private Callback callback;
    private boolean previewActive;
    private boolean torchOn;

    public DecoratedBarcodeView(Context context) {
        this(context, null);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusView = new TextView(context);
        statusView.setTextColor(0xFFFFFFFF);
        addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    void setStatusText(String text) {
        statusView.setText(text);
    }

    void decodeSingle(Callback callback) {
        this.callback = callback;
    }

    void resume() {
        previewActive = true;
    }

    void pause() {
        previewActive = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                torchOn = false;
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                torchOn = true;
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
