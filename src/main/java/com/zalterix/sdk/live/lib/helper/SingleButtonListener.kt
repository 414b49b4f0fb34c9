package com.zalterix.sdk.live.lib.helper

import android.app.Dialog

/**
 * 弹窗按钮点击监听接口
 */
interface SingleButtonListener {

  /**
   * 点击回调
   *
   * @param dialog 弹窗
   */
  fun onClick(dialog: Dialog)
}
