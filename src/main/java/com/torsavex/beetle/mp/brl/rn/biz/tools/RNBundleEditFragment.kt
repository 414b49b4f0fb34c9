/*
 * Edits one GRNBundleInfo record through a five-row RecyclerView form and saves it on submit.
 * onViewCreatedImpl first picks the record, either a new GRNBundleInfo or a copy of the one passed
 * under "package_info". It then wires the submit button and registers a text row type and a
 * spinner row type, whose callbacks write each change into that record by field key. Finally it
 * fills the adapter with the starting values. curPackageInfo is the shared state: rows change it
 * as the user types or selects, and submit validates it and hands it to GRNBundleManager.
 */
package com.torsavex.beetle.mp.brl.rn.biz.tools

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsavex.awesome.utils.log.LogHelper
import com.torsavex.beetle.mp.brl.rn.base.bundle.GRNBundleManager
import com.torsavex.beetle.mp.brl.rn.base.model.BundleLoaderType
import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo
import com.torsavex.beetle.mp.brl.rn.biz.R
import com.torsavex.beetle.mp.cbl.common.base.GBaseUiFragment
import com.torsavex.galaxy.common.adapter.MultiTypeAdapter

class RNBundleEditFragment : GBaseUiFragment() {

    // 如果通过打开编辑页进入，表明拿到了已经编辑过的Model数据，此时肯定是修改状态
    private var isEditStatus: Boolean = false

    // 当前编辑过 || 输入过的Info对象，默认当成新增
    private lateinit var curPackageInfo: GRNBundleInfo

    override fun onCreateViewImpl(
        inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater?.inflate(R.layout.mp_developer_tool_frag_rn_bundle_edit, container, false)!!
    }

    override fun onViewCreatedImpl(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreatedImpl(view, savedInstanceState)

        // 获取从页面传递的 GRNBundleInfo 数据
        val info = arguments?.getSerializable("package_info") as GRNBundleInfo?

        if (info == null) {
            curPackageInfo = GRNBundleInfo()
            isEditStatus = false
        } else {
            curPackageInfo = info.copy()
            isEditStatus = true
        }

        // <editor-fold desc="提交" defaultstate="collapsed">
        findViewById<TextView?>(R.id.sumbit)?.setOnClickListener {

            // Checks run in order, and the first failure shows a toast and returns without saving.
            // A blank bundleName fails in every mode. Only the IP loader type also needs a
            // non-blank devIP and a port above 0, so IP mode with port 0 is rejected even when
            // devIP is filled.
            val bundleName = curPackageInfo.bundleName
            if (bundleName.isNullOrBlank()) {
                Toast.makeText(activity, "[提交失败] bundleName不能为空", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            if (curPackageInfo.loaderType == BundleLoaderType.IP) {
                val devIP = curPackageInfo.devIP
                if (devIP.isBlank()) {
                    Toast.makeText(
                        activity, "[提交失败] IP模式下，devIP不能为空 && devPort不能小于等于0", Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                }

                val devPort = curPackageInfo.devPort
                if (devPort <= 0) {
                    Toast.makeText(
                        activity, "[提交失败] IP模式下，devIP不能为空 && devPort不能小于等于0", Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                }
            }

            Toast.makeText(activity, "[提交成功] curPackageInfo => $curPackageInfo", Toast.LENGTH_LONG)
                .show()


            // Saves under bundleName, which the blank check above has already made non-empty, then
            // closes the host activity.
            GRNBundleManager.getInstance().addOrUpdate(curPackageInfo.bundleName ?: "", curPackageInfo)

            activity?.finish()

        }
        // </editor-fold>

        val rv = findViewById<RecyclerView?>(R.id.developerToolRNBundleEditRV)
        // Each item built below sets only one of its two triples, and each view type's isMe claims
        // items by which triple is non-null; that is how a row finds its layout.
        val adapter = MultiTypeAdapter<BundleModel>(activity)

        adapter.registerItemViewType(RNBundleEditTextViewType(object : RNBundleETCallback {
            override fun onEditTextChanged(key: String, newValue: String) {
                // The key is the first element of the row's triple, so these strings must match
                // the keys used when building the items; an unknown key is ignored.
                when (key) {
                    "lunaPackageName" -> {
                        curPackageInfo.lunaPackageName = newValue
                    }

                    "bundleName" -> {
                        curPackageInfo.bundleName = newValue
                    }

                    "devIP" -> {
                        // Trimmed on every change so surrounding spaces are not saved.
                        curPackageInfo.devIP = newValue.trim()
                    }

                    "devPort" -> {
                        try {
                            // Non-integer input, such as "" or "80a", sets the port to 0 so the
                            // submit check rejects it, and is logged.
                            curPackageInfo.devPort = newValue.toInt()
                        } catch (e: Exception) {
                            curPackageInfo.devPort = 0
                            LogHelper.tag("GRN")
                                ?.error("RNBundleEditFragment onEditTextChanged key:${key}, value:${newValue}, e:${Log.getStackTraceString(e)}")
                        }
                    }

                    else -> {}
                }

            }
        }))
        adapter.registerItemViewType(RNBundleSpinnerViewType(object : RNBundleSpinnerCallback {
            override fun onIndexSelect(key: String, index: Int, list: List<String>) {
                if (key == "loaderType") {
                    // The position indexes the same code list the row was built with, and fromCode
                    // turns that code into the loader type.
                    curPackageInfo.loaderType = BundleLoaderType.fromCode(list[index])
                }
            }
        }))

        rv?.adapter = adapter
        rv?.layoutManager = LinearLayoutManager(activity)

        // Rows start from the passed record, not from curPackageInfo. A new record shows empty
        // fields, port 8081, and an empty loader code, which makes the spinner fall back to its
        // first entry.
        val lunaPackageName =
            if (isEditStatus) info?.lunaPackageName.orEmpty() else ""
        val bundleName =
            if (isEditStatus) info?.bundleName.orEmpty() else ""
        val loaderType =
            if (isEditStatus) info?.loaderType?.code.orEmpty() else ""
        val devIP =
            if (isEditStatus) info?.devIP.orEmpty() else ""
        val devPort =
            if (isEditStatus) info?.devPort?.toString() ?: "8081" else "8081"

        // Row order here is display order.
        val items = mutableListOf<BundleModel>()
        items.add(BundleModel(editTextPair = Triple("lunaPackageName", lunaPackageName, EditorInfo.TYPE_CLASS_TEXT)))
        items.add(BundleModel(editTextPair = Triple("bundleName", bundleName, EditorInfo.TYPE_CLASS_TEXT)))
        items.add(BundleModel(spinnerTriple = Triple("loaderType", loaderType, BundleLoaderType.codeList())))
        items.add(BundleModel(editTextPair = Triple("devIP", devIP, EditorInfo.TYPE_CLASS_TEXT)))
        items.add(BundleModel(editTextPair = Triple("devPort", devPort, EditorInfo.TYPE_CLASS_NUMBER)))

        adapter.setItems(items)
        adapter.notifyDataSetChanged()


    }

}
