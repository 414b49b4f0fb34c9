/*
 * Binds a text-input row of the bundle form and reports the user's typing to an RNBundleETCallback
 * under the row's field key. convert fills the binding from the model's triple. It keeps one
 * TextWatcher per EditText in the watchers map and attaches it only when the field gains focus.
 */
package com.torsavex.beetle.mp.brl.rn.biz.tools

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import java.util.WeakHashMap
import com.torsavex.beetle.mp.brl.rn.biz.R
import com.torsavex.beetle.mp.brl.rn.biz.databinding.MpDeveloperToolItemRnBundleEtBinding
import com.torsavex.galaxy.common.adapter.ItemViewType
import com.torsavex.galaxy.common.adapter.ViewHolder

class RNBundleEditTextViewType(private val callback: RNBundleETCallback) :
    ItemViewType<BundleModel> {

    /**
     * Weak keys let discarded EditText views drop out of the map without explicit cleanup.
     */
    private val watchers = WeakHashMap<View, TextWatcher>()

    override fun getItemViewLayoutId(): Int {
        return R.layout.mp_developer_tool_item_rn_bundle_et;
    }

    override fun convert(holder: ViewHolder, model: BundleModel, position: Int) {
        val binding = holder.binding as MpDeveloperToolItemRnBundleEtBinding

        val first = model.editTextPair?.first
        // A recycled view may still hold the watcher of the row it showed before. Removing it here
        // stops the old key from receiving this row's text, and stops the text the binding sets
        // below from triggering the callback.
        watchers.remove(binding.developerToolRNBundleEditItemET)
            ?.let { binding.developerToolRNBundleEditItemET.removeTextChangedListener(it) }

        binding.developerToolRNBundleEditItemET.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Focus can be gained many times, so the previous watcher is removed first to keep
                // at most one attached.
                watchers.remove(binding.developerToolRNBundleEditItemET)
                    ?.let { binding.developerToolRNBundleEditItemET.removeTextChangedListener(it) }
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int, after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int, count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        callback.onEditTextChanged(
                            first.orEmpty(), s.toString()
                        )
                    }

                }
                watchers[binding.developerToolRNBundleEditItemET] = watcher
                binding.developerToolRNBundleEditItemET.addTextChangedListener(watcher)
            }
        }

        binding.apply {
            key = first
            value = model.editTextPair?.second
            inputType = model.editTextPair?.third ?: EditorInfo.TYPE_CLASS_TEXT

            executePendingBindings()
        }
    }

    override fun isMe(item: BundleModel, position: Int): Boolean {
        return item.editTextPair != null
    }

}
