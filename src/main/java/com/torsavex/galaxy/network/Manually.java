package com.torsavex.galaxy.network;

/**
 * 手动解析
 */
public interface Manually {

}
