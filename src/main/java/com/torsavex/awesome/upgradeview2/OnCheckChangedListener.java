package com.torsavex.awesome.upgradeview2;

/**
 * 更新弹窗上的checkbox选择回调类
 */

public interface OnCheckChangedListener {

    /**
     * 当checkbox选择事件异动
     * @param isChecked 是否选中
     */
    void onCheckedChanged(boolean isChecked);
}
