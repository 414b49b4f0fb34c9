/*
 * Empty final class with no fields or methods, holding no behaviour.
 */
package com.cylavik.im.main.fileupload;

public final class FileUploadMarker {
}
