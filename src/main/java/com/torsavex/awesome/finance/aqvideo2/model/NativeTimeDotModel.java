/*
 * Records one marked point in a recording and the cut window tied to it, as three long times. It
 * implements Serializable so instances can be written with Java serialization, and toString prints
 * all three values for logging.
 */
package com.torsavex.awesome.finance.aqvideo2.model;

import java.io.Serializable;

public class NativeTimeDotModel implements Serializable {




    private long startCutDotTime;  //用户在截取时间点点击标记按钮的时间点
    private long cutStartTime;     //真正的开始截取的时间点
    private long cutEndTime;  // 真正的结束的时间点

    public NativeTimeDotModel() {

    }
    /**
     * Only the mark time is set here; cutStartTime and cutEndTime stay 0 until their setters run,
     * so 0 is what a caller reads before they are filled.
     */
    public NativeTimeDotModel(long startCutDotTime) {
        this.startCutDotTime = startCutDotTime;
    }

    public long getCutEndTime() {
        return cutEndTime;
    }

    public long getCutStartTime() {
        return cutStartTime;
    }

    public long getStartCutDotTime() {
        return startCutDotTime;
    }

    public void setCutEndTime(long cutEndTime) {
        this.cutEndTime = cutEndTime;
    }

    public void setCutStartTime(long cutStartTime) {
        this.cutStartTime = cutStartTime;
    }

    public void setStartCutDotTime(long startCutDotTime) {
        this.startCutDotTime = startCutDotTime;
    }


    @Override
    public String toString() {
        return "NativeTimeDotModel{" +
                "startCutDotTime=" + startCutDotTime +
                ", cutStartTime=" + cutStartTime +
                ", cutEndTime=" + cutEndTime +
                '}';
    }
}
