// Stand-in for a repackaged copy of zxing's IntentResult (com.guagua.google.zxing; the zxing
// integration classes are not served): what a scan screen returned.
package com.guagua.google.zxing.integration.android;

public final class IntentResult {
    private final String contents;
    private final String formatName;

    IntentResult() {
        this(null, null);
    }

    IntentResult(String contents, String formatName) {
        this.contents = contents;
        this.formatName = formatName;
    }

    /** The scanned text, or null when the scan was cancelled. */
    public String getContents() {
        return contents;
    }

    @Override
    public String toString() {
        return "Format: " + formatName + "\nContents: " + contents + '\n';
    }
}
