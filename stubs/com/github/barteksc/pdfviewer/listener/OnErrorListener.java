// Stand-in for android-pdf-viewer's OnErrorListener: told when the document cannot be opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
