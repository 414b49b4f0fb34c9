/*
 * Adds a header map to the LiveData-tagged request. Body only carries a type to repositories, and
 * headers stays null until a caller sets it.
 */
package com.torsavex.galaxy.common.mvvm.model;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import java.util.Map;

/**
 * 网络请求
 *
 */

public class NetworkRequest<Body> extends MutableLiveDataRequest {

  public Map<String, String> headers;

  public NetworkRequest(@NonNull MutableLiveData<Resource> tag) {
    super(tag);
  }
}
