// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// the camera preview area: the preview surface (kept at the camera's aspect ratio), a view for the
// last frame, the head-border mask and the scan line.
package com.webank.faceaction.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class PreviewFrameLayout extends FrameLayout {

    private final SurfaceView surfaceView;
    private final ImageView frameView;
    private final TipView tipView;
    private final ScanView scanView;
    private int previewWidth;
    private int previewHeight;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameView.setVisibility(View.GONE);
        tipView = new TipView(context);
        scanView = new ScanView(context);
        scanView.setVisibility(View.GONE);
        addView(surfaceView);
        addView(frameView);
        addView(tipView);
        addView(scanView);
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public TipView getTipView() {
        return tipView;
    }

    public ScanView getScanView() {
        return scanView;
    }

    public Rect getHeadBorderRect() {
        return TipView.getBorderRect(getContext());
    }

    /** The camera's preview size (landscape terms); the surface keeps its shape in portrait. */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        requestLayout();
    }

    public void showFrame(Bitmap bitmap) {
        frameView.setImageBitmap(bitmap);
        frameView.setVisibility(View.VISIBLE);
    }

    public void resetPreview() {
        frameView.setImageBitmap(null);
        frameView.setVisibility(View.GONE);
        scanView.stopScan();
        scanView.setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (previewWidth > 0 && previewHeight > 0) {
            int width = getMeasuredWidth();
            int height = width * Math.max(previewWidth, previewHeight) / Math.min(previewWidth, previewHeight);
            surfaceView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
