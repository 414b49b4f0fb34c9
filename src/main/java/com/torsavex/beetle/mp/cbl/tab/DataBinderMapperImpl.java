/*
 * Maps the tab module's nine binding layouts to their binding classes, and maps binding tags and
 * variable ids back to names. getDataBinder turns a resource id into a small local id, checks the
 * root view's tag, and constructs the matching binding. getLayoutId and convertBrIdToString use
 * two nested lookup tables, which load on first use. collectDependencies lists eleven mappers from
 * other modules so that bindings declared there can be found as well.
 */
package com.torsavex.beetle.mp.cbl.tab;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgeImgLayoutBindingImpl;
import com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgeNumLayoutBindingImpl;
import com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgePointLayoutBindingImpl;
import com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgeTextLayoutBindingImpl;
import com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgeTopTipsLayoutBindingImpl;
import com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgeViewLayoutBindingImpl;
import com.torsavex.beetle.mp.cbl.tab.databinding.MpTabHomeFragmentBindingImpl;
import com.torsavex.beetle.mp.cbl.tab.databinding.MpTabHomeItemBindingImpl;
import com.torsavex.beetle.mp.cbl.tab.databinding.MpTabLayoutErrorPageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not one of this module's.
   */
  private static final int LAYOUT_MPBARBADGEIMGLAYOUT = 1;

  private static final int LAYOUT_MPBARBADGENUMLAYOUT = 2;

  private static final int LAYOUT_MPBARBADGEPOINTLAYOUT = 3;

  private static final int LAYOUT_MPBARBADGETEXTLAYOUT = 4;

  private static final int LAYOUT_MPBARBADGETOPTIPSLAYOUT = 5;

  private static final int LAYOUT_MPBARBADGEVIEWLAYOUT = 6;

  private static final int LAYOUT_MPTABHOMEFRAGMENT = 7;

  private static final int LAYOUT_MPTABHOMEITEM = 8;

  private static final int LAYOUT_MPTABLAYOUTERRORPAGE = 9;

  /**
   * R here is this module's resource class from the same package; the capacity of 9 matches the
   * nine entries added below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mp_bar_badge_img_layout, LAYOUT_MPBARBADGEIMGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mp_bar_badge_num_layout, LAYOUT_MPBARBADGENUMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mp_bar_badge_point_layout, LAYOUT_MPBARBADGEPOINTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mp_bar_badge_text_layout, LAYOUT_MPBARBADGETEXTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mp_bar_badge_top_tips_layout, LAYOUT_MPBARBADGETOPTIPSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mp_bar_badge_view_layout, LAYOUT_MPBARBADGEVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mp_tab_home_fragment, LAYOUT_MPTABHOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mp_tab_home_item, LAYOUT_MPTABHOMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mp_tab_layout_error_page, LAYOUT_MPTABLAYOUTERRORPAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.mp_tab_home_item maps to 8, while an id this table lacks maps to 0 and
    // falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view that lacks its binding tag cannot be matched to a layout variant, so this throws
      // rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MPBARBADGEIMGLAYOUT: {
          // The tag must name this same layout with the suffix _0; any other tag throws
          // IllegalArgumentException.
          if ("layout/mp_bar_badge_img_layout_0".equals(tag)) {
            return new MpBarBadgeImgLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_bar_badge_img_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MPBARBADGENUMLAYOUT: {
          if ("layout/mp_bar_badge_num_layout_0".equals(tag)) {
            return new MpBarBadgeNumLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_bar_badge_num_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MPBARBADGEPOINTLAYOUT: {
          if ("layout/mp_bar_badge_point_layout_0".equals(tag)) {
            return new MpBarBadgePointLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_bar_badge_point_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MPBARBADGETEXTLAYOUT: {
          if ("layout/mp_bar_badge_text_layout_0".equals(tag)) {
            return new MpBarBadgeTextLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_bar_badge_text_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MPBARBADGETOPTIPSLAYOUT: {
          if ("layout/mp_bar_badge_top_tips_layout_0".equals(tag)) {
            return new MpBarBadgeTopTipsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_bar_badge_top_tips_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MPBARBADGEVIEWLAYOUT: {
          if ("layout/mp_bar_badge_view_layout_0".equals(tag)) {
            return new MpBarBadgeViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_bar_badge_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MPTABHOMEFRAGMENT: {
          if ("layout/mp_tab_home_fragment_0".equals(tag)) {
            return new MpTabHomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_tab_home_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MPTABHOMEITEM: {
          if ("layout/mp_tab_home_item_0".equals(tag)) {
            return new MpTabHomeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_tab_home_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MPTABLAYOUTERRORPAGE: {
          if ("layout/mp_tab_layout_error_page_0".equals(tag)) {
            return new MpTabLayoutErrorPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mp_tab_layout_error_page is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids not in the lookup table, since every known local id either returns a
    // binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked, and even with a tag present this method returns null
    // for every layout here.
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
    // Inverse of the tag check in getDataBinder: layout/mp_tab_home_item_0 yields
    // R.layout.mp_tab_home_item, and null or unknown tags give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 7, so callers may receive null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 11 matches the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(11);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsal.api.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.base.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.base.ui.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.network.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.router.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.bsl.utils.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.cbl.common.base.DataBinderMapperImpl());
    result.add(new com.torsavex.beetle.mp.cbl.common.ui.DataBinderMapperImpl());
    result.add(new com.torsavex.galaxy.common.adapter.DataBinderMapperImpl());
    result.add(new com.torsavex.galaxy.network.ext.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Id 0, _all, is the data binding catch-all id. The rest are this module's variable names,
     * numbered in alphabetical order.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "content");
      sKeys.put(2, "imgUrl");
      sKeys.put(3, "onClickListener");
      sKeys.put(4, "strImg");
      sKeys.put(5, "tabCorner");
      sKeys.put(6, "tabHomeViewModel");
      sKeys.put(7, "tabInfoViewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder accepts, so every key here also passes that
     * check.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/mp_bar_badge_img_layout_0", R.layout.mp_bar_badge_img_layout);
      sKeys.put("layout/mp_bar_badge_num_layout_0", R.layout.mp_bar_badge_num_layout);
      sKeys.put("layout/mp_bar_badge_point_layout_0", R.layout.mp_bar_badge_point_layout);
      sKeys.put("layout/mp_bar_badge_text_layout_0", R.layout.mp_bar_badge_text_layout);
      sKeys.put("layout/mp_bar_badge_top_tips_layout_0", R.layout.mp_bar_badge_top_tips_layout);
      sKeys.put("layout/mp_bar_badge_view_layout_0", R.layout.mp_bar_badge_view_layout);
      sKeys.put("layout/mp_tab_home_fragment_0", R.layout.mp_tab_home_fragment);
      sKeys.put("layout/mp_tab_home_item_0", R.layout.mp_tab_home_item);
      sKeys.put("layout/mp_tab_layout_error_page_0", R.layout.mp_tab_layout_error_page);
    }
  }
}
