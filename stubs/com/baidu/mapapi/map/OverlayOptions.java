// Stand-in for the Baidu map SDK (its served form loads a native library): what an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
