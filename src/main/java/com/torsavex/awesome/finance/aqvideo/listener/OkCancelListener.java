/*
 * Interface with two no-argument callbacks, ok and cancel, for implementers.
 */
package com.torsavex.awesome.finance.aqvideo.listener;

public interface OkCancelListener {
   public void ok();
   public void cancel();
}
