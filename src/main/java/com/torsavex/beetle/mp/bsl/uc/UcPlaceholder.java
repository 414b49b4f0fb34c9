package com.torsavex.beetle.mp.bsl.uc;

/**
 * 占位类
 */
public final class UcPlaceholder {
}
