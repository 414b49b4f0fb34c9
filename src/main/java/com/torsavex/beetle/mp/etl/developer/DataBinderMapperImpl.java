/*
 * Resolves this module's layout resources to their generated binding classes for Android Data
 * Binding. A layout resource id is first turned into a small local index through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked against the expected
 * "layout/<name>_0" string before the matching binding class is constructed. InnerLayoutIdLookup
 * runs the reverse direction, from tag string to resource id, and InnerBrLookup turns binding
 * variable ids into their names. collectDependencies returns the mappers of the other modules for
 * the framework to consult alongside this one. The tables must list the same eight layouts for
 * lookups in both directions to agree.
 */
package com.torsavex.beetle.mp.etl.developer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torsavex.beetle.mp.etl.developer.databinding.MpActivitySettingDebugBindingImpl;
import com.torsavex.beetle.mp.etl.developer.databinding.MpActivityWebDebugBindingImpl;
import com.torsavex.beetle.mp.etl.developer.databinding.MpDebugPageTitleLayoutBindingImpl;
import com.torsavex.beetle.mp.etl.developer.databinding.MpDeviceInfoFragmentBindingImpl;
import com.torsavex.beetle.mp.etl.developer.databinding.MpGetDeviceInfoFragmentBindingImpl;
import com.torsavex.beetle.mp.etl.developer.databinding.MpHostChangeFragmentBindingImpl;
import com.torsavex.beetle.mp.etl.developer.databinding.MpItemDeviceInfoLayoutBindingImpl;
import com.torsavex.beetle.mp.etl.developer.databinding.MpItemDeviceInfoLayoutNewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key. A result of 0
   * therefore means the layout is not one of this module's.
   */
  private static final int LAYOUT_MPACTIVITYSETTINGDEBUG = 1;

  private static final int LAYOUT_MPACTIVITYWEBDEBUG = 2;

  private static final int LAYOUT_MPDEBUGPAGETITLELAYOUT = 3;

  private static final int LAYOUT_MPDEVICEINFOFRAGMENT = 4;

  private static final int LAYOUT_MPGETDEVICEINFOFRAGMENT = 5;

  private static final int LAYOUT_MPHOSTCHANGEFRAGMENT = 6;

  private static final int LAYOUT_MPITEMDEVICEINFOLAYOUT = 7;

  private static final int LAYOUT_MPITEMDEVICEINFOLAYOUTNEW = 8;

  /**
   * Capacity 8 matches the eight layouts registered in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    // Each entry pairs a resource id with the local index that selects its switch case in
    // getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mp_activity_setting_debug, LAYOUT_MPACTIVITYSETTINGDEBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mp_activity_web_debug, LAYOUT_MPACTIVITYWEBDEBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mp_debug_page_title_layout, LAYOUT_MPDEBUGPAGETITLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mp_device_info_fragment, LAYOUT_MPDEVICEINFOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mp_get_device_info_fragment, LAYOUT_MPGETDEVICEINFOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mp_host_change_fragment, LAYOUT_MPHOSTCHANGEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mp_item_device_info_layout, LAYOUT_MPITEMDEVICEINFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mp_item_device_info_layout_new, LAYOUT_MPITEMDEVICEINFOLAYOUTNEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.mp_host_change_fragment yields 6 and reaches the
    // MpHostChangeFragmentBindingImpl case. A layout id from another module yields 0, skips the
    // switch, and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A recognized layout whose root has no tag cannot be matched to a binding, so this throws
      // rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MPACTIVITYSETTINGDEBUG: {
          // Only the "_0" tag is accepted for each layout. A view carrying a different tag throws
          // IllegalArgumentException with the received tag in the message.
          if ("layout/mp_activity_setting_debug_0".equals(tag)) {
            return new MpActivitySettingDebugBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_activity_setting_debug is invalid. Received: " + tag);
        }
        case  LAYOUT_MPACTIVITYWEBDEBUG: {
          if ("layout/mp_activity_web_debug_0".equals(tag)) {
            return new MpActivityWebDebugBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_activity_web_debug is invalid. Received: " + tag);
        }
        case  LAYOUT_MPDEBUGPAGETITLELAYOUT: {
          if ("layout/mp_debug_page_title_layout_0".equals(tag)) {
            return new MpDebugPageTitleLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_debug_page_title_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MPDEVICEINFOFRAGMENT: {
          if ("layout/mp_device_info_fragment_0".equals(tag)) {
            return new MpDeviceInfoFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_device_info_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MPGETDEVICEINFOFRAGMENT: {
          if ("layout/mp_get_device_info_fragment_0".equals(tag)) {
            return new MpGetDeviceInfoFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_get_device_info_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MPHOSTCHANGEFRAGMENT: {
          if ("layout/mp_host_change_fragment_0".equals(tag)) {
            return new MpHostChangeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_host_change_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MPITEMDEVICEINFOLAYOUT: {
          if ("layout/mp_item_device_info_layout_0".equals(tag)) {
            return new MpItemDeviceInfoLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_item_device_info_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MPITEMDEVICEINFOLAYOUTNEW: {
          if ("layout/mp_item_device_info_layout_new_0".equals(tag)) {
            return new MpItemDeviceInfoLayoutNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_item_device_info_layout_new is invalid. Received: " + tag);
        }
      }
    }
    // Null is the answer for layouts outside this module.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This overload takes several root views; a null or empty array returns null before any
    // lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked for presence.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so even a recognized, tagged layout returns null from this
      // overload.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    // Reverse of the tag check: "layout/mp_activity_web_debug_0" gives
    // R.layout.mp_activity_web_debug. Both a null tag and an unknown tag give 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Gives null for any id outside 0 to 10.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 10 equals the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.torsavex.awesome.rnoffline.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsal.api.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.base.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.base.ui.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.router.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.utils.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.cbl.common.base.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.cbl.common.ui.DataBinderMapperImpl());
    result.add(new com.torsavex.galaxy.common.adapter.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Index 0 is "_all", the data binding id that stands for every variable at once. Indices 1 to
     * 10 are the variable names in alphabetical order.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "actionName");
      sKeys.put(2, "isOpenDidi");
      sKeys.put(3, "isOpenPerformDialog");
      sKeys.put(4, "isOpenTracking");
      sKeys.put(5, "isShowActionImg");
      sKeys.put(6, "isShowActionView");
      sKeys.put(7, "notShowBackView");
      sKeys.put(8, "onClickListener");
      sKeys.put(9, "strImg");
      sKeys.put(10, "titleName");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings getDataBinder compares against. When a layout is added, this
     * map, the switch and INTERNAL_LAYOUT_ID_LOOKUP all need a matching entry.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/mp_activity_setting_debug_0", R.layout.mp_activity_setting_debug);
      sKeys.put("layout/mp_activity_web_debug_0", R.layout.mp_activity_web_debug);
      sKeys.put("layout/mp_debug_page_title_layout_0", R.layout.mp_debug_page_title_layout);
      sKeys.put("layout/mp_device_info_fragment_0", R.layout.mp_device_info_fragment);
      sKeys.put("layout/mp_get_device_info_fragment_0", R.layout.mp_get_device_info_fragment);
      sKeys.put("layout/mp_host_change_fragment_0", R.layout.mp_host_change_fragment);
      sKeys.put("layout/mp_item_device_info_layout_0", R.layout.mp_item_device_info_layout);
      sKeys.put("layout/mp_item_device_info_layout_new_0", R.layout.mp_item_device_info_layout_new);
    }
  }
}
