/*
 * Maps layouts and binding ids to generated bindings for this module, which declares no bound
 * layouts itself. Its own lookups all come back empty, and collectDependencies chains to the base
 * adapters mapper and the api module's mapper, which serve any real binding.
 */
package com.torsavex.beetle.mp.bsl.base;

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
   * Never filled, so get() returns 0 for every layout id and neither getDataBinder overload can
   * throw.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Listing the api module's mapper here lets its layouts and binding ids be resolved through
    // this module's mapper.
    result.add(new com.torsavex.beetle.mp.bsal.api.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    return InnerBrLookup.keys.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (LAYOUT_IDS.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer id = InnerLayoutIdLookup.keys.get(tag);
    // Empty map: any tag gives 0.
    return id != null ? id : 0;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The null and length checks keep views[0] from being read on an empty array, but with the
    // empty table the call returns null anyway.
    if (views != null && views.length != 0 && LAYOUT_IDS.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> keys = new HashMap<String, Integer>(0);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> keys = new SparseArray<String>(1);

    static {
      // Id 0 is the only name known here; other ids return null.
      keys.put(0, "_all");
    }
  }
}
