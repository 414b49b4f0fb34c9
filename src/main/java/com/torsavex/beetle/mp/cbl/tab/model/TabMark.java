/*
 * Carries three fastjson-mapped values: an interval time, an isShow integer and a server URL
 * string.
 */
package com.torsavex.beetle.mp.cbl.tab.model;

import com.alibaba.fastjson.annotation.JSONField;

public class TabMark {
  @JSONField(name = "intervalTime")
  public Long intervalTime;

  @JSONField(name = "isShow")
  public Integer isShow;

  @JSONField(name = "serverUrl")
  public String serverUrl;
}
