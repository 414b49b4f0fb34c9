/*
 * A Request whose tag is a MutableLiveData of Resource. The tag is checked at construction, so
 * results always have a place to be posted.
 */
package com.torsavex.galaxy.common.mvvm.model;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.torsavex.galaxy.common.base.Request;

/**
 * 用于返回结果的tag 是一个 {@link MutableLiveData}
 *
 */

public class MutableLiveDataRequest extends Request<MutableLiveData<Resource>> {

  public MutableLiveDataRequest(@NonNull MutableLiveData<Resource> tag) {
    super();
    // @NonNull is only an annotation, so this explicit check is what rejects a null tag at
    // runtime.
    if (tag == null) {
      throw new NullPointerException("MutableLiveDataRequest, tag must not be null");
    }
    this.tag = tag;
  }
}
