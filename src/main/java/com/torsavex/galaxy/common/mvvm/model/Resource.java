/*
 * Immutable result holder that can only be built through its two factories. As a result, each
 * instance is either a success with data and no message, or an error with a code, a message and no
 * data.
 */
package com.torsavex.galaxy.common.mvvm.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Resource 返回的结果数据
 *
 */

public class Resource<T> {

  @Nullable
  public final T data;

  @Nullable
  public final String message;

  // -1 表示失败，2 表示成功
  public final int status;

  public final int errorCode;

  private Resource(int status, int code, @Nullable String message, @Nullable T data) {
    this.status = status;
    this.errorCode = code;
    this.message = message;
    this.data = data;
  }

  public static <T> Resource<T> error(int code, @Nullable String msg) {
    return new Resource<>(-1, code, msg, null);
  }

  public static <T> Resource<T> success(@NonNull T data) {
    // Success always has errorCode 0 and a null message. error(0, msg) also yields errorCode 0, so
    // status is what tells the two apart.
    return new Resource<>(2, 0, null, data);
  }
}
