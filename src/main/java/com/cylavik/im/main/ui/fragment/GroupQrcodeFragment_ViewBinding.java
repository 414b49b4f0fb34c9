/*
 * Connects a GroupQrcodeFragment to the views of its layout. The constructor looks up each
 * required view in the source view by id and assigns it to a field of the fragment, and unbind
 * clears those fields again. The two are used as a pair. Unbind may run only once per binding,
 * after the constructor, because it nulls the stored target and throws on any later call.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.main.widget.LoadingImageView;

public class GroupQrcodeFragment_ViewBinding implements Unbinder {
  private GroupQrcodeFragment target;

  @UiThread
  public GroupQrcodeFragment_ViewBinding(GroupQrcodeFragment target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's findRequiredViewAsType, which throws when source has no view
    // with that id or the view is not of the given class. The quoted field name is the text used
    // in that error, so it should match the field being set.
    target.mGroupQrCode = Utils.findRequiredViewAsType(source, R.id.group_qr_code, "field 'mGroupQrCode'", AppCompatImageView.class);
    target.mTimeTx = Utils.findRequiredViewAsType(source, R.id.qrcode_time, "field 'mTimeTx'", AppCompatTextView.class);
    target.mGroupAvatar = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'mGroupAvatar'", AvatarView.class);
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'mGroupName'", AppCompatTextView.class);
    target.mLoadingImg = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingImg'", LoadingImageView.class);
    target.mQrCodeLayout = Utils.findRequiredViewAsType(source, R.id.group_qrcode_layout, "field 'mQrCodeLayout'", LinearLayout.class);
    target.mQrCodeMaskLayout = Utils.findRequiredViewAsType(source, R.id.group_code_mask, "field 'mQrCodeMaskLayout'", LinearLayout.class);
    target.mChangeValidTime = Utils.findRequiredViewAsType(source, R.id.tv_change_valid_time, "field 'mChangeValidTime'", TextView.class);
    target.mLLGroupFail = Utils.findRequiredViewAsType(source, R.id.ll_group_code_fail, "field 'mLLGroupFail'", LinearLayout.class);
    target.mLLGroupQr = Utils.findRequiredViewAsType(source, R.id.ll_group_qr, "field 'mLLGroupQr'", LinearLayout.class);
    target.mTvRetry = Utils.findRequiredViewAsType(source, R.id.tv_group_code_retry, "field 'mTvRetry'", TextView.class);
    target.mTvGroupTag = Utils.findRequiredViewAsType(source, R.id.tv_group_department_tag, "field 'mTvGroupTag'", TextView.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_group_save, "field 'mBtnSave'", LinearLayout.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_group_send, "field 'mBtnSend'", LinearLayout.class);
    target.mBtnLayout = Utils.findRequiredViewAsType(source, R.id.ll_btn_container, "field 'mBtnLayout'", LinearLayout.class);
    target.mLLText = Utils.findRequiredViewAsType(source, R.id.ll_group_qr_text, "field 'mLLText'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupQrcodeFragment target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so this binding stops holding the fragment even
    // though the fields are reset below.
    this.target = null;

    // Nulling every view field means the fragment no longer references the views of this layout
    // once unbound.
    target.mGroupQrCode = null;
    target.mTimeTx = null;
    target.mGroupAvatar = null;
    target.mGroupName = null;
    target.mLoadingImg = null;
    target.mQrCodeLayout = null;
    target.mQrCodeMaskLayout = null;
    target.mChangeValidTime = null;
    target.mLLGroupFail = null;
    target.mLLGroupQr = null;
    target.mTvRetry = null;
    target.mTvGroupTag = null;
    target.mBtnSave = null;
    target.mBtnSend = null;
    target.mBtnLayout = null;
    target.mLLText = null;
  }
}
