/*
 * Receives a text row's field key and its full new text.
 */
package com.torsavex.beetle.mp.brl.rn.biz.tools

interface RNBundleETCallback {

    fun onEditTextChanged(key: String, newValue: String)

}
