// Stand-in for android-pdf-viewer's OnPageChangeListener: told when the current page changes.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
