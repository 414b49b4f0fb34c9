/*
 * Binds MainActivity's view fields to the views of its layout with ButterKnife and sends clicks on
 * nine of those views to the activity's single onClick method. The constructor looks up each view
 * by id in the source view, checks its type and writes it into the activity field. For clickable
 * views it also keeps the view in a private field of this class, so that unbind can later detach
 * its listener. unbind must run at most once, after the constructor has finished; it nulls the
 * activity's view fields and removes the click listeners, so the activity no longer holds the
 * layout's views.
 */
package com.cylavik.im.main.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.cylavik.im.main.R;

/**
 * One instance serves one binding of one MainActivity; after unbind it cannot be reused, and
 * binding again needs a new instance.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which treats null here as proof that the binding
   * was already cleared.
   */
  private MainActivity target;

  /**
   * Each private view field below keeps one clickable view found in the constructor. It is read
   * only in unbind, to remove that view's listener.
   */
  private View viewWorkStateLayout;

  private View viewRetryBtn;

  private View viewCompanyInfoSwitch;

  private View viewName;

  private View viewAvatar;

  private View viewClearCache;

  private View viewCheckVersion;

  private View viewSystemSettings;

  private View viewCollect;

  /**
   * Must run on the UI thread. Every lookup is required: if an id is missing from source,
   * ButterKnife throws with the quoted field description in its message, and a view of the wrong
   * class fails the same way. A layout change that drops or retypes one of these views therefore
   * makes binding fail at once instead of leaving a null field.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    // Clickable views are found once and then cast, so the same object goes to the activity field,
    // to the private field kept for unbind, and to the click listener.
    view = Utils.findRequiredView(source, R.id.work_state_layout, "field 'mWorkStateLayout' and method 'onClick'");
    target.mWorkStateLayout = Utils.castView(view, R.id.work_state_layout, "field 'mWorkStateLayout'", LinearLayout.class);
    viewWorkStateLayout = view;
    // The debouncing listener ignores a click that follows the previous one too quickly, so a
    // double tap does not run onClick twice. Every handler passes the clicked view, so
    // MainActivity.onClick has to tell the nine views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFullLoading = Utils.findRequiredViewAsType(source, R.id.full_loading, "field 'mFullLoading'", RelativeLayout.class);
    target.mLoadingTv = Utils.findRequiredViewAsType(source, R.id.tv_full_loading, "field 'mLoadingTv'", TextView.class);
    // The retry button inside the full-screen loading layout goes to the same onClick as the other
    // clickable views.
    view = Utils.findRequiredView(source, R.id.bt_full_loading_retry, "field 'mRetryBtn' and method 'onClick'");
    target.mRetryBtn = Utils.castView(view, R.id.bt_full_loading_retry, "field 'mRetryBtn'", Button.class);
    viewRetryBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLoadingImg = Utils.findRequiredViewAsType(source, R.id.iv_full_loading_gif, "field 'mLoadingImg'", ImageView.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mNavigationView'", AHBottomNavigation.class);
    target.mCompanyInfoLayout = Utils.findRequiredViewAsType(source, R.id.company_info, "field 'mCompanyInfoLayout'", LinearLayout.class);
    target.mCompanyInfoNameTv = Utils.findRequiredViewAsType(source, R.id.company_info_name, "field 'mCompanyInfoNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.company_info_switch, "field 'mCompanyInfoSwitchImg' and method 'onClick'");
    target.mCompanyInfoSwitchImg = Utils.castView(view, R.id.company_info_switch, "field 'mCompanyInfoSwitchImg'", ImageView.class);
    viewCompanyInfoSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCompanyInfoTodoNumberTv = Utils.findRequiredViewAsType(source, R.id.company_info_todo_number, "field 'mCompanyInfoTodoNumberTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.name_tv, "field 'mNameTv' and method 'onClick'");
    target.mNameTv = Utils.castView(view, R.id.name_tv, "field 'mNameTv'", TextView.class);
    viewName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mWorkNumberTv = Utils.findRequiredViewAsType(source, R.id.work_number_tv, "field 'mWorkNumberTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.avatar_img, "field 'mAvatarImg' and method 'onClick'");
    target.mAvatarImg = Utils.castView(view, R.id.avatar_img, "field 'mAvatarImg'", ImageView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mWorkStateImg = Utils.findRequiredViewAsType(source, R.id.work_state_img, "field 'mWorkStateImg'", ImageView.class);
    target.mWorkStateTv = Utils.findRequiredViewAsType(source, R.id.work_state_tv, "field 'mWorkStateTv'", TextView.class);
    target.mCacheSizeTv = Utils.findRequiredViewAsType(source, R.id.cache_size_tv, "field 'mCacheSizeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clear_cache_layout, "field 'mClearCacheLayout' and method 'onClick'");
    target.mClearCacheLayout = Utils.castView(view, R.id.clear_cache_layout, "field 'mClearCacheLayout'", RelativeLayout.class);
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'mVersionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.check_version_layout, "field 'mCheckVersionLayout' and method 'onClick'");
    target.mCheckVersionLayout = Utils.castView(view, R.id.check_version_layout, "field 'mCheckVersionLayout'", RelativeLayout.class);
    viewCheckVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNewVersionImg = Utils.findRequiredViewAsType(source, R.id.new_version_img, "field 'mNewVersionImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.system_settings_layout, "field 'mSystemSettingsLayout' and method 'onClick'");
    target.mSystemSettingsLayout = Utils.castView(view, R.id.system_settings_layout, "field 'mSystemSettingsLayout'", RelativeLayout.class);
    viewSystemSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_collect_layout, "field 'mCollectLayout' and method 'onClick'");
    target.mCollectLayout = Utils.castView(view, R.id.my_collect_layout, "field 'mCollectLayout'", RelativeLayout.class);
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mContainer gets no click listener, so unbind only nulls its field.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_my_container, "field 'mContainer'", LinearLayout.class);
  }

  /**
   * target is set to null before anything else. A second call therefore throws
   * IllegalStateException instead of touching fields that are already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the layout's views, even while the
    // activity object itself is still referenced.
    target.mDrawerLayout = null;
    target.mWorkStateLayout = null;
    target.mFullLoading = null;
    target.mLoadingTv = null;
    target.mRetryBtn = null;
    target.mLoadingImg = null;
    target.mNavigationView = null;
    target.mCompanyInfoLayout = null;
    target.mCompanyInfoNameTv = null;
    target.mCompanyInfoSwitchImg = null;
    target.mCompanyInfoTodoNumberTv = null;
    target.mNameTv = null;
    target.mWorkNumberTv = null;
    target.mAvatarImg = null;
    target.mWorkStateImg = null;
    target.mWorkStateTv = null;
    target.mCacheSizeTv = null;
    target.mClearCacheLayout = null;
    target.mVersionTv = null;
    target.mCheckVersionLayout = null;
    target.mNewVersionImg = null;
    target.mSystemSettingsLayout = null;
    target.mCollectLayout = null;
    target.mContainer = null;

    // Removing each listener cuts the link from the view back to the anonymous listener, which
    // captures the activity; afterwards clicks on these views no longer reach onClick. These calls
    // need every private view field set, so unbind relies on a constructor that ran to the end.
    viewWorkStateLayout.setOnClickListener(null);
    viewWorkStateLayout = null;
    viewRetryBtn.setOnClickListener(null);
    viewRetryBtn = null;
    viewCompanyInfoSwitch.setOnClickListener(null);
    viewCompanyInfoSwitch = null;
    viewName.setOnClickListener(null);
    viewName = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewCheckVersion.setOnClickListener(null);
    viewCheckVersion = null;
    viewSystemSettings.setOnClickListener(null);
    viewSystemSettings = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
  }
}
