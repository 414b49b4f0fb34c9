/*
 * Connects LocationFragment's six @BindView fields to views in its inflated layout and clears them
 * again on unbind. The constructor looks up each id in source and casts it to the field's type.
 * ButterKnife's findRequiredViewAsType throws if an id is missing or has the wrong type. unbind
 * may run only once per binding.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.cylavik.im.main.R;

public class LocationFragment_ViewBinding implements Unbinder {
  private LocationFragment target;

  @UiThread
  public LocationFragment_ViewBinding(LocationFragment target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mCenterMarkerImg = Utils.findRequiredViewAsType(source, R.id.center_marker_img, "field 'mCenterMarkerImg'", ImageView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'mAddressTv'", TextView.class);
    target.mPoiListView = Utils.findRequiredViewAsType(source, R.id.poi_list_view, "field 'mPoiListView'", ListView.class);
    target.mNoPoiTv = Utils.findRequiredViewAsType(source, R.id.no_poi_tv, "field 'mNoPoiTv'", TextView.class);
    target.mPoiLayout = Utils.findRequiredViewAsType(source, R.id.poi_layout, "field 'mPoiLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind call is caught
    // by the check above.
    this.target = null;

    target.mMapView = null;
    target.mCenterMarkerImg = null;
    target.mAddressTv = null;
    target.mPoiListView = null;
    target.mNoPoiTv = null;
    target.mPoiLayout = null;
  }
}
