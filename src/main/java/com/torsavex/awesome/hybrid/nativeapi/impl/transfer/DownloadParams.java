/*
 * Holds the JSON arguments of downloadFile; loginType stays 2 when the JSON omits it.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.transfer;

import com.alibaba.fastjson.annotation.JSONField;

public class DownloadParams {
  @JSONField(name = "token")
  public String token;

  @JSONField(name = "bizId")
  public String bizId;

  @JSONField(name = "file")
  public String file;

  @JSONField(name = "loginType")
  public int loginType = 2;
}
