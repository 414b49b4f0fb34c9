/*
 * Resolves data binding classes for the three layouts of this module. getDataBinder maps a layout
 * resource id to a small index through layoutIdToIndex, checks the root view's tag and builds the
 * matching binding. getLayoutId goes from tag to layout id, and convertBrIdToString from property
 * id to name. collectDependencies lists the mappers of the libraries this module uses, which cover
 * layouts it does not own.
 */
package com.torsavex.beetle.mp.brl.hybrid;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torsavex.beetle.mp.brl.hybrid.databinding.MpActivityH5ContainerBindingImpl;
import com.torsavex.beetle.mp.brl.hybrid.databinding.MpFragmentH5ContainerBindingImpl;
import com.torsavex.beetle.mp.brl.hybrid.databinding.MpLayoutH5ErrorPageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
     * layout is not one of these three.
     */
    private static final int LAYOUT_MPACTIVITYH5CONTAINER = 1;

    private static final int LAYOUT_MPFRAGMENTH5CONTAINER = 2;

    private static final int LAYOUT_MPLAYOUTH5ERRORPAGE = 3;

    private static final SparseIntArray layoutIdToIndex;

    static {
        // Capacity 3 matches the three layouts put below.
        layoutIdToIndex = new SparseIntArray(3);
        layoutIdToIndex.put(R.layout.mp_activity_h5_container,LAYOUT_MPACTIVITYH5CONTAINER);
        layoutIdToIndex.put(R.layout.mp_fragment_h5_container,LAYOUT_MPFRAGMENTH5CONTAINER);
        layoutIdToIndex.put(R.layout.mp_layout_h5_error_page,LAYOUT_MPLAYOUTH5ERRORPAGE);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 10 matches the ten mappers added.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.torsavex.awesome.hybrid.webview.expend.DataBinderMapperImpl());
        result.add(new com.torsavex.beetle.mp.bsal.api.DataBinderMapperImpl());
        result.add(new com.torsavex.beetle.mp.bsl.base.DataBinderMapperImpl());
        result.add(new com.torsavex.beetle.mp.bsl.base.ui.DataBinderMapperImpl());
        result.add(new com.torsavex.beetle.mp.bsl.network.DataBinderMapperImpl());
        result.add(new com.torsavex.beetle.mp.bsl.utils.DataBinderMapperImpl());
        result.add(new com.torsavex.beetle.mp.cbl.common.base.DataBinderMapperImpl());
        result.add(new com.torsavex.beetle.mp.cbl.common.ui.DataBinderMapperImpl());
        result.add(new com.torsavex.galaxy.common.adapter.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unknown layout id gives index 0, and the method returns null.
        int localizedLayoutId = layoutIdToIndex.get(layoutId);
        if(localizedLayoutId > 0) {
            // The root view's tag must read "layout/<name>_0": a null tag throws RuntimeException,
            // and a different tag throws IllegalArgumentException naming the layout.
            Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_MPACTIVITYH5CONTAINER: {
                    if ("layout/mp_activity_h5_container_0".equals(tag)) {
                        return new MpActivityH5ContainerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mp_activity_h5_container is invalid. Received: " + tag);
                }
                case  LAYOUT_MPFRAGMENTH5CONTAINER: {
                    if ("layout/mp_fragment_h5_container_0".equals(tag)) {
                        return new MpFragmentH5ContainerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mp_fragment_h5_container is invalid. Received: " + tag);
                }
                case  LAYOUT_MPLAYOUTH5ERRORPAGE: {
                    if ("layout/mp_layout_h5_error_page_0".equals(tag)) {
                        return new MpLayoutH5ErrorPageBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mp_layout_h5_error_page is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
            int layoutId) {
        // A null or empty array returns null.
        if(view == null || view.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdToIndex.get(layoutId);
        // For these layouts only a missing tag is checked; after that the method returns null in
        // every case.
        if(localizedLayoutId > 0) {
            Object tag = view[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // For example "layout/mp_fragment_h5_container_0" gives R.layout.mp_fragment_h5_container;
        // a null or unknown tag gives 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids missing from the table, such as 2, give null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Each holder class fills its map when the lookup first uses it.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            sKeys.put("layout/mp_activity_h5_container_0", R.layout.mp_activity_h5_container);
            sKeys.put("layout/mp_fragment_h5_container_0", R.layout.mp_fragment_h5_container);
            sKeys.put("layout/mp_layout_h5_error_page_0", R.layout.mp_layout_h5_error_page);
        }
    }

    private static class InnerBrLookup {
        /**
         * Maps property id to name: 0 is "_all" and 1 is "strImg".
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "strImg");
        }
    }
}
