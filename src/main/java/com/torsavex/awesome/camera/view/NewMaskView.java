/*
 * Draws a mask image centred over the camera preview, dims everything around a rounded window, and
 * outlines that window in white. updateLightRect supplies the preview size and mask settings, and
 * nothing is drawn until it has. The mask bitmap is decoded on a worker thread during the first
 * draw, and postInvalidate then triggers the real drawing.
 */
package com.torsavex.awesome.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torsavex.awesome.camera.R;
import com.torsavex.awesome.camera.model.MaskEntity;
import com.torsavex.awesome.camera.utils.BitmapUtils;
import com.torsavex.awesome.camera.utils.DisplayUtil;

public class NewMaskView extends View {
    Bitmap bitmap;
    MaskEntity maskEntity;
    int maskHeight;
    int maskWidth;
    int previewHeight;
    int previewWidth;

    /**
     * The window height is the preview height minus the top and bottom margins, and its width
     * follows the mask's own aspect ratio. For a 1440 px preview with margins of 60 px, height is
     * 1320. A 300×400 mask then gives width 990, centred by (width - 990) / 2. getMaskHeight must
     * be nonzero.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskEntity == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int dp2px = DisplayUtil.dp2px(getContext(), this.maskEntity.getMarginTopBottom());
        this.maskHeight = this.previewHeight - (dp2px * 2);
        this.maskWidth = (this.maskEntity.getMaskWidth() * this.maskHeight) / this.maskEntity.getMaskHeight();
        int left = (width - this.maskWidth) / 2;
        int top = (height - this.maskHeight) / 2;
        // Before the bitmap exists, this draw only starts decoding at the window size and returns.
        // postInvalidate redraws from the worker thread once the bitmap is set.
        if (this.bitmap == null) {
            new Thread(new Runnable() {
                public void run() {
                    bitmap = BitmapUtils.decodeSampledResource(NewMaskView.this.getContext(),
                            maskEntity.getMaskId(), maskWidth, maskHeight);
                    postInvalidate();
                }
            }).start();
            return;
        }
        Rect rect = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        Rect rect2 = new Rect(left, top, width - left, height - top);
        Paint paint = new Paint();
        canvas.drawBitmap(this.bitmap, rect, rect2, paint);
        // The dimming and the hole are drawn on a separate layer. The CLEAR rounded rectangle then
        // cuts through only the dim fill, not the mask bitmap already drawn below.
        int saveLayer = canvas.saveLayer(0.0f, 0.0f, (float) canvas.getWidth(),
                (float) canvas.getHeight(), null, 31);
        paint.setColor(getResources().getColor(R.color.preview_mock));
        canvas.drawRect(0.0f, 0.0f, (float) width, (float) height, paint);
        RectF rectF = new RectF((float) left, (float) top,(float) (width - left), (float) (height - top));
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setColor(Color.parseColor("#FF0000"));
        float radius = this.maskEntity.getRadius();
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(saveLayer);
        // -1 is opaque white. The outline is drawn after the layer is restored, so it sits on top
        // of both bitmap and dimming.
        paint.setColor(-1);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((float) getResources().getDimensionPixelOffset(R.dimen.line_width));
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    /**
     * Only stores the values and does not redraw. CameraView calls it before adding the view, so
     * the first draw already sees them.
     */
    public void updateLightRect(int previewWidth, int previewHeight, MaskEntity maskEntity) {
        this.previewHeight = previewHeight;
        this.previewWidth = previewWidth;
        this.maskEntity = maskEntity;
    }

    public NewMaskView(Context context) {
        super(context);
    }

    public NewMaskView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NewMaskView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
