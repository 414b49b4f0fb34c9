/*
 * Wraps the fastjson-mapped "tabs" array as a list of TabCorner entries.
 */
package com.torsavex.beetle.mp.cbl.tab.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class TabCornersList implements Serializable {
  @JSONField(name = "tabs")
  public List<TabCorner> tabs;
}
