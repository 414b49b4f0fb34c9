/*
 * Connects a ChatFragment's view fields to the views of its inflated layout and later releases
 * them, through ButterKnife's Unbinder contract. The constructor looks up each field by resource
 * id inside the given source view and assigns it on the target. unbind reverses this by setting
 * the same fields back to null. The target reference is the only state kept: it is set at
 * construction and cleared on the first unbind. So binding must come before unbinding, and unbind
 * may run only once.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.widget.QueCardLayout;
import com.cylavik.im.main.widget.chatpanel.ChatPanel;
import com.cylavik.im.rtc.view.CenterFlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; set by the constructor and cleared by unbind, so a null
   * value here means the bindings were already released.
   */
  private ChatFragment target;

  /**
   * Runs on the UI thread after the layout is inflated, because each lookup searches source's view
   * tree. Every lookup is a required one, so a layout lacking any of these ids fails here instead
   * of leaving a null field. The quoted field name is what appears in that error message.
   */
  @UiThread
  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType also casts the found view to the given class, so a view of another
    // type under chat_content fails at bind time, not later when the fragment uses the field.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.chat_content, "field 'mListView'", ListView.class);
    // findRequiredView returns the view with no cast, so the receiving field takes it as a plain
    // View; the same form is used for mMultiForwardLayout, mNocSplit and mMute.
    target.mRootView = Utils.findRequiredView(source, R.id.activityRoot, "field 'mRootView'");
    target.mTvUnreadMsg = Utils.findRequiredViewAsType(source, R.id.tv_unread_msg_bubble, "field 'mTvUnreadMsg'", TextView.class);
    target.mTvNewMsg = Utils.findRequiredViewAsType(source, R.id.tv_new_msg_bubble, "field 'mTvNewMsg'", TextView.class);
    target.mMultiForwardLayout = Utils.findRequiredView(source, R.id.multi_forward_layout, "field 'mMultiForwardLayout'");
    target.mOneByOneForwardLayout = Utils.findRequiredViewAsType(source, R.id.one_by_one_forward_layout, "field 'mOneByOneForwardLayout'", RelativeLayout.class);
    target.mMergeForwardLayout = Utils.findRequiredViewAsType(source, R.id.merge_forward_layout, "field 'mMergeForwardLayout'", RelativeLayout.class);
    target.mMergeForwardTv = Utils.findRequiredViewAsType(source, R.id.merge_forward_tv, "field 'mMergeForwardTv'", TextView.class);
    target.mBgWaterMark = Utils.findRequiredViewAsType(source, R.id.ll_bg_water_mark, "field 'mBgWaterMark'", LinearLayout.class);
    target.mExpandBtn = Utils.findRequiredViewAsType(source, R.id.ll_noc_expand_btn, "field 'mExpandBtn'", LinearLayout.class);
    target.mExpandContainer = Utils.findRequiredViewAsType(source, R.id.ll_noc_expand_container, "field 'mExpandContainer'", LinearLayout.class);
    target.mExpandHead = Utils.findRequiredViewAsType(source, R.id.ll_noc_expand_head, "field 'mExpandHead'", LinearLayout.class);
    target.mNocListView = Utils.findRequiredViewAsType(source, R.id.lv_noc_timeline, "field 'mNocListView'", ListView.class);
    target.mNocArrow = Utils.findRequiredViewAsType(source, R.id.iv_noc_expand_arrow, "field 'mNocArrow'", ImageView.class);
    target.mNocSplit = Utils.findRequiredView(source, R.id.v_noc_expand_head, "field 'mNocSplit'");
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_noc_outer_container, "field 'mContainer'", LinearLayout.class);
    target.mTvNocTime = Utils.findRequiredViewAsType(source, R.id.tv_noc_top_time, "field 'mTvNocTime'", TextView.class);
    target.mTvTopStatus = Utils.findRequiredViewAsType(source, R.id.tv_noc_top_status, "field 'mTvTopStatus'", TextView.class);
    target.mTvTopIssue = Utils.findRequiredViewAsType(source, R.id.tv_noc_top_issue, "field 'mTvTopIssue'", TextView.class);
    target.mLLNocTopIssue = Utils.findRequiredViewAsType(source, R.id.ll_noc_top_issue, "field 'mLLNocTopIssue'", RelativeLayout.class);
    target.mTvTopDetail = Utils.findRequiredViewAsType(source, R.id.tv_noc_top_detail, "field 'mTvTopDetail'", TextView.class);
    target.mTvTopName = Utils.findRequiredViewAsType(source, R.id.tv_noc_top_name, "field 'mTvTopName'", TextView.class);
    target.mLLTopStatus = Utils.findRequiredViewAsType(source, R.id.ll_noc_top_status, "field 'mLLTopStatus'", LinearLayout.class);
    target.mNocProgress = Utils.findRequiredViewAsType(source, R.id.ll_noc_progress, "field 'mNocProgress'", LinearLayout.class);
    target.mMute = Utils.findRequiredView(source, R.id.mute, "field 'mMute'");
    target.mChatPanel = Utils.findRequiredViewAsType(source, R.id.chat_panel, "field 'mChatPanel'", ChatPanel.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // These fields keep the names the fragment declares them with, snake_case included; renaming
    // one there needs the same change here and in unbind.
    target.layout_call_num = Utils.findRequiredViewAsType(source, R.id.layout_call_num, "field 'layout_call_num'", ConstraintLayout.class);
    target.group_call_member = Utils.findRequiredViewAsType(source, R.id.group_call_member, "field 'group_call_member'", Group.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvJoin = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'tvJoin'", TextView.class);
    target.tvCallNum = Utils.findRequiredViewAsType(source, R.id.tv_call_num_text, "field 'tvCallNum'", TextView.class);
    target.centerFlowLayout = Utils.findRequiredViewAsType(source, R.id.layout_center_flow, "field 'centerFlowLayout'", CenterFlowLayout.class);
    target.mQueCard = Utils.findRequiredViewAsType(source, R.id.chat_que_card, "field 'mQueCard'", QueCardLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor must also be cleared here; a field added to only one of
    // the two lists would either keep pointing at a discarded view or never be set.
    target.mListView = null;
    target.mRootView = null;
    target.mTvUnreadMsg = null;
    target.mTvNewMsg = null;
    target.mMultiForwardLayout = null;
    target.mOneByOneForwardLayout = null;
    target.mMergeForwardLayout = null;
    target.mMergeForwardTv = null;
    target.mBgWaterMark = null;
    target.mExpandBtn = null;
    target.mExpandContainer = null;
    target.mExpandHead = null;
    target.mNocListView = null;
    target.mNocArrow = null;
    target.mNocSplit = null;
    target.mContainer = null;
    target.mTvNocTime = null;
    target.mTvTopStatus = null;
    target.mTvTopIssue = null;
    target.mLLNocTopIssue = null;
    target.mTvTopDetail = null;
    target.mTvTopName = null;
    target.mLLTopStatus = null;
    target.mNocProgress = null;
    target.mMute = null;
    target.mChatPanel = null;
    target.mRefreshLayout = null;
    target.layout_call_num = null;
    target.group_call_member = null;
    target.tvCancel = null;
    target.tvJoin = null;
    target.tvCallNum = null;
    target.centerFlowLayout = null;
    target.mQueCard = null;
  }
}
