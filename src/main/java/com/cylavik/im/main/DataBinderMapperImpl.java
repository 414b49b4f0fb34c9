/*
 * The data-binding runtime asks this mapper in two steps: getLayoutId turns a view tag into a
 * layout id, and getDataBinder turns that layout id plus the root view into a binding object. Only
 * activity_beetle_app is known here. For any other layout this mapper returns null or 0, and the
 * runtime then looks in the mappers that collectDependencies returns.
 */
package com.cylavik.im.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cylavik.im.main.databinding.ActivityBeetleAppBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app module's layout ids to their binding classes and lists the mappers of the modules it
 * depends on.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local index starts at 1 because SparseIntArray.get returns 0 for a missing key, and the
   * checks below rely on 0 meaning "not ours".
   */
  private static final int LAYOUT_ACTIVITYBEETLEAPP = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_beetle_app, LAYOUT_ACTIVITYBEETLEAPP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout from another module maps to 0 and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root view inflated through data binding carries its layout tag, so a missing tag means
      // the view was not prepared for binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBEETLEAPP: {
          // Only the tag of the single variant registered here is accepted. Any other tag for this
          // layout is rejected.
          if ("layout/activity_beetle_app_0".equals(tag)) {
            return new ActivityBeetleAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_beetle_app is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This overload is for layouts with several root views. Every path through it returns null or
    // throws, so it never builds a binding.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag is treated like an unknown one: 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR id 0 ("_all") is registered, so any other id yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 24 equals the number of mappers added below, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(24);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.torsavex.awesome.hybrid.webview.expend.DataBinderMapperImpl());
    result.add(new com.torsavex.awesome.rnoffline.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.aml.crash.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.brl.hybrid.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.brl.rn.base.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.brl.rn.biz.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsal.api.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.base.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.base.richtext.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.base.ui.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.network.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.permission.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.router.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.tracking.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.uc.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.utils.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.cbl.common.base.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.cbl.common.ui.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.cbl.copypassword.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.cbl.tab.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.etl.developer.DataBinderMapperImpl());
    result.add(new com.torsavex.galaxy.common.adapter.DataBinderMapperImpl());
    result.add(new com.torsavex.galaxy.network.ext.DataBinderMapperImpl());
    return result;
  }

  /**
   * Each holder class is initialised on first access, so its table is built only when it is first
   * looked up.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/activity_beetle_app_0", R.layout.activity_beetle_app);
    }
  }
}
