package com.torsavex.galaxy.common.base.function

import java.io.Serializable

/**
 * 接受无相关参数并返回指定类型单个结果的函数
 */
fun interface Supplier<T> : Serializable {
    /**
     * 获取执行逻辑后的结果
     * @return 结果
     */
    fun get(): T
}
