/*
 * Connects this module's six data-binding layouts to their generated binding classes. A layout
 * resource id is first turned into a local number from 1 to 6 through INTERNAL_LAYOUT_ID_LOOKUP.
 * getDataBinder then checks the root view's tag text and builds the matching binding. getLayoutId
 * runs the other way, from tag text to resource id, through InnerLayoutIdLookup.
 * collectDependencies names the mappers of eleven other modules for the framework to consult too.
 * convertBrIdToString turns a variable id back into its name.
 */
package com.torsavex.beetle.mp.brl.rn.biz;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torsavex.beetle.mp.brl.rn.biz.databinding.MpActivityReactNativeFragmentBindingImpl;
import com.torsavex.beetle.mp.brl.rn.biz.databinding.MpDeveloperActivityRnDebugBindingImpl;
import com.torsavex.beetle.mp.brl.rn.biz.databinding.MpDeveloperToolFragRnDevBindingImpl;
import com.torsavex.beetle.mp.brl.rn.biz.databinding.MpDeveloperToolItemRnBundleEtBindingImpl;
import com.torsavex.beetle.mp.brl.rn.biz.databinding.MpDeveloperToolItemRnBundleSpinnerBindingImpl;
import com.torsavex.beetle.mp.brl.rn.biz.databinding.MpDeveloperToolItemRnDevBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends DataBinderMapper, the type the data-binding runtime uses to ask each module for bindings
 * and layout ids.
 */
@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key. A lookup
   * result of 0 therefore means the layout does not belong to this module.
   */
  private static final int LAYOUT_MPACTIVITYREACTNATIVEFRAGMENT = 1;

  private static final int LAYOUT_MPDEVELOPERACTIVITYRNDEBUG = 2;

  private static final int LAYOUT_MPDEVELOPERTOOLFRAGRNDEV = 3;

  private static final int LAYOUT_MPDEVELOPERTOOLITEMRNBUNDLEET = 4;

  private static final int LAYOUT_MPDEVELOPERTOOLITEMRNBUNDLESPINNER = 5;

  private static final int LAYOUT_MPDEVELOPERTOOLITEMRNDEV = 6;

  /**
   * Sized for the six layouts put below; maps resource id to local number.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torsavex.beetle.mp.brl.rn.biz.R.layout.mp_activity_react_native_fragment, LAYOUT_MPACTIVITYREACTNATIVEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torsavex.beetle.mp.brl.rn.biz.R.layout.mp_developer_activity_rn_debug, LAYOUT_MPDEVELOPERACTIVITYRNDEBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torsavex.beetle.mp.brl.rn.biz.R.layout.mp_developer_tool_frag_rn_dev, LAYOUT_MPDEVELOPERTOOLFRAGRNDEV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torsavex.beetle.mp.brl.rn.biz.R.layout.mp_developer_tool_item_rn_bundle_et, LAYOUT_MPDEVELOPERTOOLITEMRNBUNDLEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torsavex.beetle.mp.brl.rn.biz.R.layout.mp_developer_tool_item_rn_bundle_spinner, LAYOUT_MPDEVELOPERTOOLITEMRNBUNDLESPINNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torsavex.beetle.mp.brl.rn.biz.R.layout.mp_developer_tool_item_rn_dev, LAYOUT_MPDEVELOPERTOOLITEMRNDEV);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 11 matches the eleven mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(11);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.torsavex.awesome.hybrid.webview.expend.DataBinderMapperImpl());
    result.add(new com.torsavex.awesome.rnoffline.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.brl.rn.base.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsal.api.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.base.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.base.ui.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.network.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.utils.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.cbl.common.base.DataBinderMapperImpl());
    result.add(new com.torsavex.galaxy.common.adapter.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.mp_developer_tool_item_rn_dev maps to 6, and so reaches the last case. A
    // resource id from another module maps to 0, skips the block, and gets null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view of a known layout without a tag is rejected outright rather than given a null
      // result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MPACTIVITYREACTNATIVEFRAGMENT: {
          // The tag text must match exactly, including the "_0" suffix. Any other tag on a view of
          // this layout throws with the tag it received, and each case below follows the same
          // rule.
          if ("layout/mp_activity_react_native_fragment_0".equals(tag)) {
            return new MpActivityReactNativeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_activity_react_native_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MPDEVELOPERACTIVITYRNDEBUG: {
          if ("layout/mp_developer_activity_rn_debug_0".equals(tag)) {
            return new MpDeveloperActivityRnDebugBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_developer_activity_rn_debug is invalid. Received: " + tag);
        }
        case  LAYOUT_MPDEVELOPERTOOLFRAGRNDEV: {
          if ("layout/mp_developer_tool_frag_rn_dev_0".equals(tag)) {
            return new MpDeveloperToolFragRnDevBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_developer_tool_frag_rn_dev is invalid. Received: " + tag);
        }
        case  LAYOUT_MPDEVELOPERTOOLITEMRNBUNDLEET: {
          if ("layout/mp_developer_tool_item_rn_bundle_et_0".equals(tag)) {
            return new MpDeveloperToolItemRnBundleEtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_developer_tool_item_rn_bundle_et is invalid. Received: " + tag);
        }
        case  LAYOUT_MPDEVELOPERTOOLITEMRNBUNDLESPINNER: {
          if ("layout/mp_developer_tool_item_rn_bundle_spinner_0".equals(tag)) {
            return new MpDeveloperToolItemRnBundleSpinnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_developer_tool_item_rn_bundle_spinner is invalid. Received: " + tag);
        }
        case  LAYOUT_MPDEVELOPERTOOLITEMRNDEV: {
          if ("layout/mp_developer_tool_item_rn_dev_0".equals(tag)) {
            return new MpDeveloperToolItemRnDevBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_developer_tool_item_rn_dev is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids this module does not own.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both yield 0.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/mp_developer_activity_rn_debug_0" returns
    // R.layout.mp_developer_activity_rn_debug; a tag from another module is not found and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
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
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, e.g. 9 or any negative id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Reverse table from variable id to name, covering nine names from 0 (_all) to 8 (value). Its
   * numbering differs from the BR class constants: 1 is entries here, while BR.entries is 3.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "entries");
      sKeys.put(2, "index");
      sKeys.put(3, "inputType");
      sKeys.put(4, "key");
      sKeys.put(5, "model");
      sKeys.put(6, "onClickListener");
      sKeys.put(7, "strImg");
      sKeys.put(8, "value");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP's keys: tag text to resource id, for the same six
   * layouts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/mp_activity_react_native_fragment_0", com.torsavex.beetle.mp.brl.rn.biz.R.layout.mp_activity_react_native_fragment);
      sKeys.put("layout/mp_developer_activity_rn_debug_0", com.torsavex.beetle.mp.brl.rn.biz.R.layout.mp_developer_activity_rn_debug);
      sKeys.put("layout/mp_developer_tool_frag_rn_dev_0", com.torsavex.beetle.mp.brl.rn.biz.R.layout.mp_developer_tool_frag_rn_dev);
      sKeys.put("layout/mp_developer_tool_item_rn_bundle_et_0", com.torsavex.beetle.mp.brl.rn.biz.R.layout.mp_developer_tool_item_rn_bundle_et);
      sKeys.put("layout/mp_developer_tool_item_rn_bundle_spinner_0", com.torsavex.beetle.mp.brl.rn.biz.R.layout.mp_developer_tool_item_rn_bundle_spinner);
      sKeys.put("layout/mp_developer_tool_item_rn_dev_0", com.torsavex.beetle.mp.brl.rn.biz.R.layout.mp_developer_tool_item_rn_dev);
    }
  }
}
