package com.torsavex.beetle.mp.etl.developer;

import com.torsavex.beetle.mp.bsal.api.IWeWorkShareService;

/**
 * 返回处理类
 */
public final class WeWorkShareCallback implements IWeWorkShareService.OnRespCallback {
}
