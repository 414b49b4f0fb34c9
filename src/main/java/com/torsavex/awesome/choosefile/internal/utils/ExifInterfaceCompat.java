/*
 * Opens EXIF metadata for a file path, rejecting a null path first.
 */
package com.torsavex.awesome.choosefile.internal.utils;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Internal compat utils.
 */
final class ExifInterfaceCompat {

  public static ExifInterface open(String filename) throws IOException {
    // A null path fails here with a message, before the ExifInterface constructor is reached.
    if (filename == null) {
      throw new NullPointerException("filename should not be null");
    }
    return new ExifInterface(filename);
  }

}
