/*
 * Holds the single display config that CommonPdfActivity reads while styling its title bar and
 * loading a file, and launches that activity. One instance comes from a Singleton. The config is
 * one mutable field read in onCreate and openPdfFile, so setConfig must be called before the page
 * starts to take effect, and it then applies to every page opened afterward.
 */
package com.torsavex.awesome.pdf.reader;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.torsavex.awesome.utils.Singleton;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

public class OpenPdfService {

    private static final Singleton<OpenPdfService> sInstance = new Singleton<OpenPdfService>() {

        @Override
        protected OpenPdfService create() {
            return new OpenPdfService();
        }
    };

    public static OpenPdfService getInstance() {
        return sInstance.get();
    }

    /**
     * Zero in any resource or height field keeps the layout default. rightText is shown only when
     * rightIconRes is zero.
     */
    public static class PdfViewConfig {
        @DrawableRes
        public int leftIconRes;
        @DrawableRes
        public int rightIconRes;
        @ColorRes
        public int titleBarBackground;
        public int titleBarHeight;
        public int defaultPage = 0;
        public int pageSpacing = 0;
        public boolean swipeEnabled = true;
        public boolean swipeHorizontal = false;
        public ScrollHandle scrollHandle = null;
        public String rightText;
    }

    private PdfViewConfig config;


    public PdfViewConfig getConfig() {
        return config;
    }

    public void setConfig(PdfViewConfig config) {
        this.config = config;
    }

    public void startPdfActivity(Context context, String title, String pdfUrl) {
        Intent intent = new Intent(context, CommonPdfActivity.class);
        intent.putExtra(PdfConstants.INTENT_TITLE, title);
        intent.putExtra(PdfConstants.INTENT_URL, pdfUrl);
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private OpenPdfService() {
    }
}
