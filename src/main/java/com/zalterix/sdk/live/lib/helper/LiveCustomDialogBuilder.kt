/*
 * Collects a dialog's settings through chained setters, each returning the same builder so calls
 * can be strung together. Every setter that takes a resource ID resolves it with the context and
 * stores the resulting text. The button setters also choose the layout type: a neutral button and
 * the negative/positive pair are mutually exclusive. Fields are readable from outside but writable
 * only through these setters.
 */
package com.zalterix.sdk.live.lib.helper

import android.content.Context
import android.view.View

import com.zalterix.sdk.live.lib.utils.LiveResourceUtil
import com.zalterix.sdk.ui.pickerview.bean.LinkifyEnum

/** 弹窗自定义参数 */
class LiveCustomDialogBuilder(private val context: Context) {

  /**
   * 标题，默认无标题
   *
   * @param title 标题
   */
  fun title(title: String?): LiveCustomDialogBuilder {
    this.title = title
    return this
  }

  /**
   * 设置背景图片
   *
   * @param resId 背景图片
   */
  fun bgImgRes(resId: Any): LiveCustomDialogBuilder {
    this.bgImgRes = resId
    return this
  }

  /**
   * 标题，使用字符串资源，默认无标题
   *
   * @param resId 字符串资源ID
   */
  fun title(resId: Int): LiveCustomDialogBuilder {
    title = LiveResourceUtil.getString(context, resId)
    return this
  }

  /**
   * 提示文本，默认无提示文本
   *
   * @param content 提示文本
   */
  fun content(content: String?): LiveCustomDialogBuilder {
    this.content = content
    return this
  }

  /**
   * 提示文本，使用字符串资源，默认无提示文本
   *
   * @param resId 提示文本字符串资源ID
   */
  fun content(resId: Int): LiveCustomDialogBuilder {
    content = LiveResourceUtil.getString(context, resId)
    return this
  }

  /**
   * 提示标题，默认无提示标题
   *
   * @param promptTitle 提示标题
   */
  fun promptTitle(promptTitle: String?): LiveCustomDialogBuilder {
    this.promptTitle = promptTitle
    return this
  }

  /**
   * 提示标题，使用字符串资源，默认无提示标题
   *
   * @param resId 提示标题字符串资源ID
   */
  fun promptTitle(resId: Int): LiveCustomDialogBuilder {
    promptTitle = LiveResourceUtil.getString(context, resId)
    return this
  }

  /**
   * 中间区域自定义布局
   *
   * @param customView 自定义布局
   */
  fun customView(customView: View?): LiveCustomDialogBuilder {
    this.customView = customView
    return this
  }

  /**
   * 中性按钮文字，默认无中性按钮
   *
   * @param neutralText 中性按钮文字
   */
  fun neutralText(neutralText: String?): LiveCustomDialogBuilder {
    this.neutralText = neutralText
    // Once negativeText or positiveText has set TYPE_SIDE, this throws IllegalStateException; for
    // example, negativeText("No").neutralText("OK") fails here.
    if (type == TYPE_SIDE) {
      throw IllegalStateException("type has set TYPE_SIDE")
    }
    // Passing null still switches the type, so the layout depends on which setter ran, not on
    // whether any text is present.
    type = TYPE_NEUTRAL
    return this
  }

  /**
   * 中性按钮文字，使用字符串资源，默认无中性按钮
   *
   * @param resId 中性按钮文字字符串资源ID
   */
  fun neutralText(resId: Int): LiveCustomDialogBuilder {
    // Delegates so the resource path gets the same type check as the String overload.
    return neutralText(LiveResourceUtil.getString(context, resId))
  }

  /**
   * 主按钮文字，默认无主按钮
   *
   * @param negativeText 主按钮文字
   */
  fun negativeText(negativeText: String?): LiveCustomDialogBuilder {
    this.negativeText = negativeText
    // Mirrors the neutral guard; negative and positive may both be set, since each leaves type at
    // TYPE_SIDE.
    if (type == TYPE_NEUTRAL) {
      throw IllegalStateException("type has set TYPE_NEUTRAL")
    }
    type = TYPE_SIDE
    return this
  }

  /**
   * 主按钮文字，使用字符串资源，默认无主按钮
   *
   * @param resId 主按钮文字字符串资源ID
   */
  fun negativeText(resId: Int): LiveCustomDialogBuilder {
    return negativeText(LiveResourceUtil.getString(context, resId))
  }

  /**
   * 副按钮文字，默认无副按钮
   *
   * @param positiveText 副按钮文字
   */
  fun positiveText(positiveText: String?): LiveCustomDialogBuilder {
    this.positiveText = positiveText
    if (type == TYPE_NEUTRAL) {
      throw IllegalStateException("type has set TYPE_NEUTRAL")
    }
    type = TYPE_SIDE
    return this
  }

  /**
   * 副按钮文字，使用字符串资源，默认无副按钮
   *
   * @param resId 副按钮文字字符串资源ID
   */
  fun positiveText(resId: Int): LiveCustomDialogBuilder {
    return positiveText(LiveResourceUtil.getString(context, resId))
  }

  /**
   * 是否可以点击返回或者非弹窗区域取消
   *
   * @param cancelable 是否可以点击返回或者非弹窗区域取消
   */
  fun cancelable(cancelable: Boolean): LiveCustomDialogBuilder {
    isCancelable = cancelable
    return this
  }

    /**
     * Stores the link style returned by getCustomLinkify; it stays null unless this is called.
     */
    fun customLinkify(customLinkify: LinkifyEnum): LiveCustomDialogBuilder {
      this.customLinkify = customLinkify
      return this
    }

  companion object {
    /** 一个中性按钮 */
    const val TYPE_NEUTRAL = 1
    /** 两个按钮 */
    const val TYPE_SIDE = 2
  }

  /**
   * 0 means no button setter has run yet; the private setter lets it change only to TYPE_NEUTRAL
   * or TYPE_SIDE through the button text setters.
   */
  var type = 0
    private set

  /** 自定义标题 */
    var title: String? = ""
    private set

  /** 提示文本 */
    var content: String? = ""
    private set

  /** 提示标题 */
    var promptTitle: String? = ""
    private set

  /** 中间区域自定义布局 */
    var customView: View? = null
    private set

  /** 中性按钮文字 */
    var neutralText: String? = ""
    private set

  /** 主按钮文字 */
    var negativeText: String? = ""
    private set

  /** 副按钮文字 */
    var positiveText: String? = ""
    private set

  /** 是否可以点击返回或者非弹窗区域取消 */
    var isCancelable = false
    /**
     * Stays false until cancelable(true) is called.
     */
    private set

  /**
   * Typed Any so callers can pass any kind of image source; it stays null until bgImgRes is called
   * and is read back through getBgImgRes.
   */
  private var bgImgRes: Any? = null

  fun getBgImgRes(): Any? {
    return bgImgRes
  }

    // 自定义链接
    private var customLinkify: LinkifyEnum? = null

    fun getCustomLinkify(): LinkifyEnum? {
        return customLinkify
    }
}
