// Stand-in for BGAQRCode's ScanBoxView: the scan frame drawn over the camera view, with a tip text
// under it; square for QR codes, wide for bar codes.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ScanBoxView extends View {
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private String tipText = "";
    private boolean isBarcode;

    public ScanBoxView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * density);
        boxPaint.setColor(Color.WHITE);
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextSize(14 * density);
        tipPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText == null ? "" : tipText;
        invalidate();
    }

    void setIsBarcode(boolean isBarcode) {
        this.isBarcode = isBarcode;
        invalidate();
    }

    /**
     * Draws only a plain outlined box with the tip lines under it; the library's ScanBoxView also
     * draws corner marks and a moving scan line.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() * 2 / 3;
        int height = isBarcode ? width / 2 : width;
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        frame.set(left, top, left + width, top + height);
        canvas.drawRect(frame, boxPaint);
        float y = frame.bottom + tipPaint.getTextSize() * 2;
        for (String line : tipText.split("\n")) {
            canvas.drawText(line, getWidth() / 2f, y, tipPaint);
            y += tipPaint.getTextSize() * 1.5f;
        }
    }
}
