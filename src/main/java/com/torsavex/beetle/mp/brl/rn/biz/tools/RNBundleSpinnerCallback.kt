/*
 * Receives a selection row's key, chosen position and option list.
 */
package com.torsavex.beetle.mp.brl.rn.biz.tools

interface RNBundleSpinnerCallback {

    fun onIndexSelect(key: String, index: Int, list: List<String>)

}
