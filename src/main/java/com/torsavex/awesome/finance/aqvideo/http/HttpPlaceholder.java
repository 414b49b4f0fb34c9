/*
 * Declares an empty final class with no fields or methods.
 */
package com.torsavex.awesome.finance.aqvideo.http;

public final class HttpPlaceholder {

}
