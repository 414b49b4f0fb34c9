package com.torsavex.awesome.apm.cache;

/**
 * 转换器
 */
public class Converters {
}
