/*
 * Supplies the data binding mapper for this module. It registers no layouts of its own: both the
 * layout-id map and the view-tag table are empty, so every getDataBinder call returns null and
 * getLayoutId returns 0. The only names it knows are the BR ids 0 and 1. collectDependencies hands
 * back the mappers of four other modules, so that layouts and ids this one does not know can be
 * resolved through them.
 */
package com.torsavex.beetle.mp.cbl.common.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The table is empty, so get returns 0 for every layout id and the tag checks below never
     * throw.
     */
    private static final SparseIntArray viewTagRequired;

    private static class InnerLayoutIdLookup {
        final static HashMap<String, Integer> layoutIds;
        static {
            HashMap<String, Integer> tmpMap = new HashMap<String, Integer>(0);
            layoutIds = tmpMap;
        }
    }

    private static class InnerBrLookup {
        static final SparseArray<String> brIdNames;
        static {
            SparseArray<String> tmpSparseStringArray = new SparseArray<String>(2);
            brIdNames = tmpSparseStringArray;
            brIdNames.put(0, "_all");
            brIdNames.put(1, "strImg");
        }
    }

    static {
        viewTagRequired = new SparseIntArray(0);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (viewTagRequired.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Guards the views[0] access below; a null or empty array yields null without any tag
        // check.
        if (views == null || views.length == 0) {
            return null;
        }
        if (viewTagRequired.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same result as a tag missing from the map.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids other than 0 and 1 are absent from the array and give null.
        String tmpVal = InnerBrLookup.brIdNames.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The initial capacity of 4 matches the four dependency mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.torsavex.beetle.mp.bsal.api.DataBinderMapperImpl());
        result.add(new com.torsavex.beetle.mp.cbl.common.ui.DataBinderMapperImpl());
        result.add(new com.torsavex.galaxy.common.adapter.DataBinderMapperImpl());
        return result;
    }
}
