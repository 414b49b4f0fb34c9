package com.torsavex.awesome.apm.cache;

import androidx.room.Entity;

/**
 * 性能数据缓存实体
 */
@Entity
public class TrackCache {
}
