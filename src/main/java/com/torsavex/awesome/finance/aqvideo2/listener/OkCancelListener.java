/*
 * Two-method callback for the ok and cancel outcomes of a choice.
 */
package com.torsavex.awesome.finance.aqvideo2.listener;

public interface OkCancelListener {

    void ok();

    void cancel();
}
