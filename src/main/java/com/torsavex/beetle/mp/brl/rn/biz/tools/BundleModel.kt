package com.torsavex.beetle.mp.brl.rn.biz.tools

/**
 * 1，配置包名拼接前缀
 * 2，配置包的名字（如index等），不能为空
 * 3，[com.torsavex.beetle.mp.brl.rn.base.model.BundleLoaderType] 的选择
 * 4，IP地址，IP模式下不能为空
 * 5，端口，IP模式下必须大于0 （默认8081）
 */
data class BundleModel(
    // 字段名，当前text，inputType
    var editTextPair: Triple<String, String, Int>? = null,
    // 字段名，当前选中值，可选值列表
    var spinnerTriple: Triple<String, String, List<String>>? = null
)
