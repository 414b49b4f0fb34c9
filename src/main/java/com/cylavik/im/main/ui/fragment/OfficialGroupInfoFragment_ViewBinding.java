/*
 * Binds the fragment's view fields for ButterKnife. The constructor finds each required view in
 * the source tree and assigns it to the matching field. unbind clears every field and may run once
 * only.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class OfficialGroupInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private OfficialGroupInfoFragment target;

  @UiThread
  public OfficialGroupInfoFragment_ViewBinding(OfficialGroupInfoFragment target, View source) {
    this.target = target;

    // Fails if the id is missing or the view has another type; the description string names the
    // field in that error.
    target.mIvAvater = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvater'", AppCompatImageView.class);
    target.mIvConnPM = Utils.findRequiredViewAsType(source, R.id.iv_conn_pm, "field 'mIvConnPM'", AppCompatImageView.class);
    target.mIvConnTech = Utils.findRequiredViewAsType(source, R.id.iv_conn_tech, "field 'mIvConnTech'", AppCompatImageView.class);
    target.mIvConnOrg = Utils.findRequiredViewAsType(source, R.id.iv_conn_org_owner, "field 'mIvConnOrg'", AppCompatImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", AppCompatTextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", AppCompatTextView.class);
    target.mTvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_type_label, "field 'mTvTypeLabel'", AppCompatTextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", AppCompatTextView.class);
    target.mTvPMOwner = Utils.findRequiredViewAsType(source, R.id.tv_pm_owner, "field 'mTvPMOwner'", AppCompatTextView.class);
    target.mTvTechOwner = Utils.findRequiredViewAsType(source, R.id.tv_tech_owner, "field 'mTvTechOwner'", AppCompatTextView.class);
    target.mTvOrgOwner = Utils.findRequiredViewAsType(source, R.id.tv_org_owner, "field 'mTvOrgOwner'", AppCompatTextView.class);
    target.mLayoutOrg = Utils.findRequiredViewAsType(source, R.id.layout_org, "field 'mLayoutOrg'", LinearLayout.class);
    target.mLayoutMicroApp = Utils.findRequiredViewAsType(source, R.id.layout_micro_app, "field 'mLayoutMicroApp'", LinearLayout.class);
    target.mLayoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mLayoutTop'", LinearLayout.class);
    target.mLayoutTopConv = Utils.findRequiredViewAsType(source, R.id.layout_top_conv, "field 'mLayoutTopConv'", LinearLayout.class);
    target.mTopCb = Utils.findRequiredViewAsType(source, R.id.cb_top_conv, "field 'mTopCb'", CheckBox.class);
    target.mLayoutMuteConv = Utils.findRequiredViewAsType(source, R.id.layout_mute, "field 'mLayoutMuteConv'", LinearLayout.class);
    target.mMuteCb = Utils.findRequiredViewAsType(source, R.id.cb_mute, "field 'mMuteCb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialGroupInfoFragment target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding holds no reference to the fragment afterwards.
    this.target = null;

    // Nulling each field keeps the fragment from holding views after its view tree is gone; code
    // that runs later must not assume these fields are set.
    target.mIvAvater = null;
    target.mIvConnPM = null;
    target.mIvConnTech = null;
    target.mIvConnOrg = null;
    target.mTvName = null;
    target.mTvType = null;
    target.mTvTypeLabel = null;
    target.mTvDesc = null;
    target.mTvPMOwner = null;
    target.mTvTechOwner = null;
    target.mTvOrgOwner = null;
    target.mLayoutOrg = null;
    target.mLayoutMicroApp = null;
    target.mLayoutTop = null;
    target.mLayoutTopConv = null;
    target.mTopCb = null;
    target.mLayoutMuteConv = null;
    target.mMuteCb = null;
  }
}
