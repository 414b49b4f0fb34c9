/*
 * Data-binding mapper for this module. It maps the single layout,
 * mp_activity_react_native_fragment, to its binding class, and lists the mappers of dependent
 * modules so the library can resolve their layouts and variable ids as well. A lookup takes two
 * steps: the app-wide layout resource id is turned into a local constant, and then the root view's
 * tag selects the binding class.
 */
package com.torsavex.beetle.mp.brl.rn.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torsavex.beetle.mp.brl.rn.base.databinding.MpActivityReactNativeFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constant for the layout; 0 is kept to mean "not in this module", because
   * SparseIntArray.get returns 0 for a missing key.
   */
  private static final int LAYOUT_MPACTIVITYREACTNATIVEFRAGMENT = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mp_activity_react_native_fragment, LAYOUT_MPACTIVITYREACTNATIVEFRAGMENT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // One mapper per dependency, eight in all, matching the initial capacity.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.torsavex.awesome.rnoffline.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsal.api.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.base.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.base.ui.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.utils.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.cbl.common.base.DataBinderMapperImpl());
    result.add(new com.torsavex.galaxy.common.adapter.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id not in InnerBrLookup's table.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  @SuppressWarnings("unchecked")
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Layouts from other modules come back as 0 and fall through to return null, leaving them to
    // another mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Without a tag the root cannot be matched to a layout variant, so this throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MPACTIVITYREACTNATIVEFRAGMENT: {
          // Only the tag "layout/mp_activity_react_native_fragment_0" yields a binding; any other
          // tag on this layout throws IllegalArgumentException.
          if ("layout/mp_activity_react_native_fragment_0".equals(tag)) {
            return new MpActivityReactNativeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_activity_react_native_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same answer as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Reverse of the tag check above: tag string to layout resource id, or 0 when the tag is
    // unknown.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Multi-root variant: a null or empty array returns null, and only the first view's tag is
    // examined.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Holder class, so the table is built on the first convertBrIdToString call; it holds only ids 0
   * and 1.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "strImg");
    }
  }

  /**
   * Tag-to-layout table read by getLayoutId; it holds only the one layout of this module.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/mp_activity_react_native_fragment_0", R.layout.mp_activity_react_native_fragment);
    }
  }
}
