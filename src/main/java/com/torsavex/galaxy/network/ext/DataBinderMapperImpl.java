/*
 * Data-binding mapper for a module that defines no layouts of its own, so real binding lookups go
 * to the base-adapters mapper returned from collectDependencies. Its lookup tables are empty apart
 * from BR id 0. As a result, getDataBinder returns null once the tag check passes, and getLayoutId
 * returns 0 for every tag.
 */
package com.torsavex.galaxy.network.ext;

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
     * Empty, so get() yields the default 0 and the tag checks never throw.
     */
    private static final SparseIntArray tagRequired = new SparseIntArray(0);

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(2);

        static {
            // BR id 0 maps to "_all"; any other id converts to null.
            sKeys.put(0, "_all");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(0);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> dependencies = new ArrayList<>(1);
        // Binding lookups for library layouts fall through to the androidx base-adapters mapper.
        dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return dependencies;
    }

    @Override
    public String convertBrIdToString(int brId) {
        return DataBinderMapperImpl.InnerBrLookup.sKeys.get(brId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (DataBinderMapperImpl.tagRequired.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        } else {
            return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views != null && views.length != 0 && DataBinderMapperImpl.tagRequired.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        } else {
            return null;
        }

    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        } else {
            Integer layoutId = DataBinderMapperImpl.InnerLayoutIdLookup.sKeys.get(tag);
            // Unknown or null tags both yield 0, meaning no layout.
            return layoutId != null ? layoutId : 0;
        }
    }
}
