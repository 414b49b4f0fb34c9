/*
 * Describes the badge data for a tab corner, mapped from JSON by fastjson, and classifies it by
 * cornerType together with whether its text or image is present.
 */
package com.torsavex.beetle.mp.cbl.tab.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class TabCorner {
  @JSONField(name = "alias")
  public String alias;

  @JSONField(name = "cornerExtra")
  public String cornerExtra;

  @JSONField(name = "cornerImg")
  public String cornerImg;

  @JSONField(name = "cornerText")
  public String cornerText;

  /**
   * 1 红点 2 数字 3文本 4图片 5置顶提示
   */
  @JSONField(name = "cornerType")
  public Integer cornerType;

  public boolean isImgType() {
    return cornerType == 4 && !TextUtils.isEmpty(cornerImg);
  }

  /**
   * Type 2 splits by length: a one-character cornerText such as "5" counts as a number, while "12"
   * fails here and matches isTextType instead.
   */
  public boolean isNumType() {
    return cornerType == 2 && !TextUtils.isEmpty(cornerText) && cornerText.length() == 1;
  }

  public boolean isPointType() {
    return cornerType == 1;
  }

  public boolean isTextType() {
    return (cornerType == 3 && !TextUtils.isEmpty(cornerText)) || (cornerType == 2 && !TextUtils.isEmpty(cornerText) && cornerText.length() > 1);
  }

  public boolean isTopTips() {
    return cornerType == 5 && !TextUtils.isEmpty(cornerText);
  }
}
