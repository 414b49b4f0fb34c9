/*
 * Holds one tab's settings, mapped from JSON by fastjson, and derives from them what the tab opens
 * and how it looks. getUrl picks the page URL for the current environment reported by
 * IDeveloperService; isH5, isNative, isRnTab and getNextPath all classify or rewrite based on that
 * choice. buildIconModel and buildTextModel copy the selected and unselected image URLs and
 * colours into the small holder types that the tab item binding reads.
 */
package com.torsavex.beetle.mp.cbl.tab.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.torsavex.beetle.mp.bsal.api.IDeveloperService;
import com.torsavex.beetle.mp.bsl.router.openapi.ApiUrlRequest;
import com.torsavex.galaxy.common.base.Common;

import java.io.Serializable;

public class TabModel implements Serializable {
  @JSONField(name = "alias")
  public String alias;

  @JSONField(name = "clickRefresh")
  public boolean clickRefresh;

  //开发环境页面
  @JSONField(name = "devUrl")
  public String devUrl;

  @JSONField(name = "imgHeight")
  public int imgHeight;

  @JSONField(name = "imgWidth")
  public int imgWidth;
  //线上环境页面
  @JSONField(name = "onlineUrl")
  public String onlineUrl;
  //预发环境页面
  @JSONField(name = "preUrl")
  public String preUrl;
  @JSONField(name = "selectedColor")
  public String selectedColor;
  @JSONField(name = "selectedImgUrl")
  public String selectedImgUrl;
  @JSONField(name = "title")
  public String title;
  @JSONField(name = "unSelectedColor")
  public String unSelectedColor;
  @JSONField(name = "unSelectedImgUrl")
  public String unSelectedImgUrl;

  /**
   * Only the two URLs are filled; the local image ints are left at 0.
   */
  public TabIconModel buildIconModel() {
    TabIconModel model = new TabIconModel();
    model.mNorImage = unSelectedImgUrl;
    model.mPreImage = selectedImgUrl;
    return model;
  }

  public TabTextModel buildTextModel() {
    TabTextModel model = new TabTextModel();
    model.mNorTextColor = unSelectedColor;
    model.mPreTextColor = selectedColor;
    return model;
  }

  /**
   * For a native tab, every occurrence of the router prefix ApiUrlRequest.ROUTER_URL is removed
   * from the given string; other tab kinds get the string back unchanged.
   */
  public String getNextPath(String paramString) {
    if (isNative()) {
      return paramString.replace(ApiUrlRequest.ROUTER_URL, "");
    }
    return paramString;
  }

  /**
   * Online mode returns onlineUrl. Pre mode returns preUrl, but falls back to onlineUrl when
   * preUrl is empty. Test mode returns devUrl with no fallback. Any other mode also returns
   * onlineUrl.
   */
  public String getUrl() {
    if (Common.getService(IDeveloperService.class).isOnline()) {
      return onlineUrl;
    }
    if (Common.getService(IDeveloperService.class).isPre()) {
      if (TextUtils.isEmpty(preUrl)) {
        return onlineUrl;
      }
      return preUrl;
    }
    if (Common.getService(IDeveloperService.class).isTest()) {
      return devUrl;
    }
    return onlineUrl;
  }

  /**
   * Because this is a prefix check on "http", both http and https URLs count as H5.
   */
  public boolean isH5() {
    String str = getUrl();
    return (!TextUtils.isEmpty(str)) && (str.startsWith("http"));
  }

  public boolean isNative() {
    String str = getUrl();
    return (!TextUtils.isEmpty(str)) && (str.startsWith(ApiUrlRequest.ROUTER_URL));
  }

  public boolean isRnTab() {
    String str = getUrl();
    return (!TextUtils.isEmpty(str)) && (str.contains("/reactNative/normalPage"));
  }

  public static class TabIconModel {
    public int mLocalNorImage;
    public int mLocalPreImage;
    public String mNorImage;
    public String mPreImage;
  }

  public static class TabTextModel {
    public String mNorTextColor;
    public String mPreTextColor;
  }
}
