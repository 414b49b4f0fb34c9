/*
 * Data binding mapper for a single layout, titlebar. It turns that layout's id or root-view tag
 * into a TitlebarBindingImpl and defers everything else to the base adapters mapper that it
 * returns as a dependency.
 */
package com.torsavex.awesome.hybrid.webview.expend;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torsavex.awesome.hybrid.webview.expend.databinding.TitlebarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_TITLEBAR = 1;

    /**
     * Maps layout resource ids to the local codes used in getDataBinder's switch;
     * SparseIntArray.get returns 0 for unknown ids, which is why only positive codes are handled.
     */
    private static final SparseIntArray layoutCodes = new SparseIntArray(1);

    static {
        layoutCodes.put(R.layout.titlebar, LAYOUT_TITLEBAR);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result  = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result ;
    }

    /**
     * A titlebar root view must carry the tag layout/titlebar_0. A missing tag throws
     * RuntimeException, a different tag throws IllegalArgumentException, and unknown layouts
     * return null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId)
    {
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_TITLEBAR: {
                    if("layout/titlebar_0".equals(tag)) {
                        return new TitlebarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for titlebar is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * For multi-root layouts, only a missing tag on the first view of a mapped layout is rejected;
     * every path that does not throw returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId)
    {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
    /**
     * Reverse lookup from a root tag to its layout id; null or unknown tags give 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }

    /**
     * Only id 0 is known, as _all; other ids give null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);
        static {
            sKeys.put(0, "_all");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

        static {
            sKeys.put("layout/titlebar_0", R.layout.titlebar);
        }
    }
}
