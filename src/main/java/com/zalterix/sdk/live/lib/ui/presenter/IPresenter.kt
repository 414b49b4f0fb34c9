/*
 * Contract for presenters to release their bound data on destroy.
 */
package com.zalterix.sdk.live.lib.ui.presenter

interface IPresenter {
    /**
     * 解除绑定数据
     */
    fun onDestroy()
}
