package com.cylavik.im.main.newVersion.view.X5WebView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.mars.xlog.Log;

import java.io.File;

/**
 * In-app reader for a local file. PDF pages are drawn with the platform's PdfRenderer, one image
 * per page in a scrolling column; any other type, or a file that fails to open, is reported as
 * not shown, so the caller can hand it to another app.
 */
public class ReaderView extends FrameLayout {
    private static final String TAG = "ReaderView";
    private OnReaderCallBack onReaderCallBack;

    public interface OnReaderCallBack {
        void onReaderResult(boolean isOk);
    }

    public ReaderView(Context context) {
        super(context);
    }

    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnReaderCallBack(OnReaderCallBack onReaderCallBack) {
        this.onReaderCallBack = onReaderCallBack;
    }

    /**
     * tempPath is where a reader may put its working files; PdfRenderer needs none.
     */
    public void displayFile(File file, String tempPath) {
        boolean ok = file != null && file.getName().toLowerCase().endsWith(".pdf") && showPdf(file);
        if (onReaderCallBack != null) {
            onReaderCallBack.onReaderResult(ok);
        }
    }

    /**
     * The screen is going away: the page images are dropped.
     */
    public void onStopDisplay() {
        removeAllViews();
    }

    private boolean showPdf(File file) {
        removeAllViews();
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        LinearLayout pages = new LinearLayout(getContext());
        pages.setOrientation(LinearLayout.VERTICAL);
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = (int) ((long) width * page.getHeight() / page.getWidth());
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(getContext());
                    image.setImageBitmap(bitmap);
                    image.setAdjustViewBounds(true);
                    pages.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            Log.printErrStackTrace(TAG, e, "open " + file);
            return false;
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(pages);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return true;
    }
}
