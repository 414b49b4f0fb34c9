// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc; the served library renders with
// its own native pdfium). Pages are rendered with android.graphics.pdf.PdfRenderer into a
// scrolling column (or row) of images, and the configurator's settings and listeners apply.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;

public class PDFView extends RelativeLayout {
    private static final String TAG = "PDFView";

    private ViewGroup scroller;
    private LinearLayout pages;
    private int currentPage;
    private int pageCount;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setBackgroundColor(Color.LTGRAY);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * All pages are rendered up front to full-width bitmaps, synchronously on the calling thread.
     * The library instead decodes in a background task, renders only the parts of pages that are
     * shown, and offers pinch and double-tap zoom, none of which this stub has.
     */
    private void load(Configurator c) {
        removeAllViews();
        pages = new LinearLayout(getContext());
        pages.setOrientation(c.swipeHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (c.swipeHorizontal) {
            HorizontalScrollView horizontal = new HorizontalScrollView(getContext());
            horizontal.addView(pages);
            scroller = horizontal;
        } else {
            ScrollView vertical = new ScrollView(getContext());
            vertical.addView(pages);
            scroller = vertical;
        }
        scroller.setEnabled(c.enableSwipe);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(c.file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            pageCount = renderer.getPageCount();
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < pageCount; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = (int) (width * (float) page.getHeight() / Math.max(page.getWidth(), 1));
                    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(getContext());
                    image.setImageBitmap(bitmap);
                    image.setAdjustViewBounds(true);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (i > 0) {
                        int spacing = (int) (c.spacing * getResources().getDisplayMetrics().density);
                        if (c.swipeHorizontal) {
                            lp.leftMargin = spacing;
                        } else {
                            lp.topMargin = spacing;
                        }
                    }
                    pages.addView(image, lp);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "load pdf error", e);
            if (c.onErrorListener != null) {
                c.onErrorListener.onError(e);
            }
            return;
        }
        if (c.scrollHandle != null) {
            c.scrollHandle.setupLayout(this);
        }
        if (c.onLoadCompleteListener != null) {
            c.onLoadCompleteListener.loadComplete(pageCount);
        }
        final Configurator config = c;
        scroller.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateCurrentPage(config, config.swipeHorizontal ? scrollX : scrollY);
            }
        });
        jumpTo(c, c.defaultPage);
    }

    private void jumpTo(final Configurator c, final int page) {
        if (pageCount == 0) {
            return;
        }
        final int target = Math.max(0, Math.min(page, pageCount - 1));
        post(new Runnable() {
            @Override
            public void run() {
                View pageView = pages.getChildAt(target);
                if (c.swipeHorizontal) {
                    scroller.scrollTo(pageView.getLeft(), 0);
                } else {
                    scroller.scrollTo(0, pageView.getTop());
                }
                setCurrentPage(c, target);
            }
        });
    }

    private void updateCurrentPage(Configurator c, int offset) {
        for (int i = pages.getChildCount() - 1; i >= 0; i--) {
            View pageView = pages.getChildAt(i);
            int start = c.swipeHorizontal ? pageView.getLeft() : pageView.getTop();
            if (offset >= start) {
                setCurrentPage(c, i);
                return;
            }
        }
    }

    private void setCurrentPage(Configurator c, int page) {
        if (page == currentPage && page != c.defaultPage) {
            return;
        }
        currentPage = page;
        if (c.scrollHandle != null) {
            c.scrollHandle.setPageNum(page + 1);
        }
        if (c.onPageChangeListener != null) {
            c.onPageChangeListener.onPageChanged(page, pageCount);
        }
    }

    /**
     * Only some of the library's Configurator options are here; setters such as password, pages,
     * enableDoubletap and enableAntialiasing are missing.
     */
    public class Configurator {
        private final File file;
        private int defaultPage = 0;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal = false;
        private int spacing = 0;
        private ScrollHandle scrollHandle;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnErrorListener onErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
