/*
 * Binds a selection row of the bundle form and reports the chosen position, with its key and
 * option list, to an RNBundleSpinnerCallback.
 */
package com.torsavex.beetle.mp.brl.rn.biz.tools

import android.view.View
import android.widget.AdapterView
import com.torsavex.beetle.mp.brl.rn.biz.R
import com.torsavex.beetle.mp.brl.rn.biz.databinding.MpDeveloperToolItemRnBundleSpinnerBinding
import com.torsavex.galaxy.common.adapter.ItemViewType
import com.torsavex.galaxy.common.adapter.ViewHolder

class RNBundleSpinnerViewType(private val callback: RNBundleSpinnerCallback) :
    ItemViewType<BundleModel> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.mp_developer_tool_item_rn_bundle_spinner;
    }

    override fun convert(holder: ViewHolder, model: BundleModel, position: Int) {
        val binding = holder.binding as MpDeveloperToolItemRnBundleSpinnerBinding

        // Missing parts of the triple fall back to an empty key, value and list.
        val value = model.spinnerTriple?.second ?: ""
        val key = model.spinnerTriple?.first ?: ""

        val entries = model.spinnerTriple?.third ?: listOf()

        // The starting index is the stored value's position in entries, else 0. For entries [a,
        // b], value b gives 1, while a blank or unlisted value gives 0.
        val index = if (value.isNotBlank() && entries.contains(value)) {
            entries.indexOf(value)
        } else {
            0
        }

        binding.apply {
            this.key = key
            this.index = index
            this.entries = entries.toTypedArray()
            // The listener captures this bind's key and entries, so a reused row reports against
            // the list it was last bound with.
            developerToolRNBundleSpinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?, view: View?, position: Int, id: Long
                    ) {
                        callback.onIndexSelect(key, position, entries)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }

                }

            executePendingBindings()
        }

    }

    override fun isMe(item: BundleModel, position: Int): Boolean {
        return item.spinnerTriple != null
    }
}
