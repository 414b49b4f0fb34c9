package com.torsavex.awesome.upgradeview2;

import android.app.Dialog;
import android.view.View;

/**
 * 确定/取消按钮点击监听类
 */

public interface OnButtonClickListener {

    /**
     * 确定按钮点击回调
     */
    void onOkButtonClick(Dialog dialog, View checkBox);

    /**
     * 取消按钮点击回调
     */
    void onCancelButtonClick(Dialog dialog, View checkBox);
}
