package com.torsavex.beetle.mp.brl.hybrid;

/**
 * hybrid 模块占位类
 */
public final class HybridPlaceholder {
}
