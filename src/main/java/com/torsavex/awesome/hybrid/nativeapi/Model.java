package com.torsavex.awesome.hybrid.nativeapi;

/**
 * Base of every result a NativeApi hands back to the page. Message writes it out with fastjson,
 * so a subclass's public fields are what the page receives; this base adds none.
 */
public class Model {
}
