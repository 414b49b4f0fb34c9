/*
 * Groups a json string, a TabMark and a list of TabModel entries, each mapped by fastjson from the
 * JSON key of the same name.
 */
package com.torsavex.beetle.mp.cbl.tab.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class TabData implements Serializable {
  @JSONField(name = "json")
  public String json;

  @JSONField(name = "tabMark")
  public TabMark tabMark;

  @JSONField(name = "tabs")
  public List<TabModel> tabs;
}
