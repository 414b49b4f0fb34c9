/*
 * Maps the layout id and tag of this module's single bound layout to its generated binding class.
 * layoutIds turns a resource id into a local index. getDataBinder checks the root view's tag
 * against the expected string before building the binding, and returns null for layouts it does
 * not map. collectDependencies names the mappers of other modules used alongside this one.
 * getLayoutId and convertBrIdToString resolve names through nested holder classes, which load only
 * on first use.
 */
package com.torsavex.beetle.mp.cbl.common.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torsavex.beetle.mp.cbl.common.ui.databinding.MpLayoutSmartRefreshheaderViewAprilBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * SparseIntArray.get returns 0 for an unmapped layout id, and the checks below treat any value
     * that is not greater than 0 as not handled here.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.mp_layout_smart_refreshheader_view_april, 1);
    }


    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.torsavex.beetle.mp.bsl.utils.DataBinderMapperImpl());
        result.add(new com.torsavex.galaxy.common.adapter.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                // A view inflated without data binding carries no tag, so an unbound view passed
                // with a mapped layout id fails here.
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The tag must equal the layout path plus the _0 suffix exactly; any other tag
                    // on a mapped layout throws, not returns null.
                    if ("layout/mp_layout_smart_refreshheader_view_april_0".equals(tag)) {
                        return new MpLayoutSmartRefreshheaderViewAprilBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mp_layout_smart_refreshheader_view_april is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.layoutIdsByName.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // An id missing from brNames yields null.
        return InnerBrLookup.brNames.get(localId);
    }

    private static class InnerBrLookup {
        static final SparseArray<String> brNames = new SparseArray<String>(2);

        static {
            // Id 0 is the name used for all variables at once; 1 maps the one named variable.
            brNames.put(0, "_all");
            brNames.put(1, "strImg");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> layoutIdsByName = new HashMap<String, Integer>(1);

        static {
            // The key is the same tag string getDataBinder compares against, so both lookups
            // agree.
            layoutIdsByName.put("layout/mp_layout_smart_refreshheader_view_april_0", R.layout.mp_layout_smart_refreshheader_view_april);
        }
    }

}
