/*
 * Process-wide holder of one RecordListener. The instance is created lazily on the first
 * getInstance through the holder-class idiom, which the JVM initializes exactly once.
 */
package com.torsavex.awesome.finance.aqvideo2.listener;

public class RecordManager {

    private RecordManager() {

    }

    private static class Holder {
        private static final RecordManager INSTANCE = new RecordManager();

        static RecordManager getInstance() {
            return INSTANCE;
        }
    }

    public static RecordManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * Null until it is set; each call to setRecordListener replaces the previous listener.
     */
    private RecordListener mRecordListener;

    public RecordListener getRecordListener() {
        return mRecordListener;
    }

    public void setRecordListener(RecordListener recordListener) {
        mRecordListener = recordListener;
    }
}
