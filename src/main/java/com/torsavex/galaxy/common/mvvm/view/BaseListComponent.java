/*
 * Lists the views a list screen supplies: its RecyclerView and item animator, plus optional
 * header, empty, footer, no-more-data, load-more and go-to-top views. Every getter may return null
 * except getItemDecoration.
 */
package com.torsavex.galaxy.common.mvvm.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表界面需要提供的组件
 *
 */
public interface BaseListComponent {
  @Nullable
  RecyclerView getRecyclerView();

  @Nullable
  RecyclerView.ItemAnimator getItemAnimator();

  @Nullable
  View getHeaderView();

  @Nullable
  View getEmptyView();

  @Nullable
  View getFooterView();

  @Nullable
  View getNoMoreDataTips();

  @Nullable
  View getLoadMoreView();

  @Nullable
  View getGoTopBtnView();

  /**
   * Implementations must always return a decoration here, even a no-op one.
   */
  @NonNull
  RecyclerView.ItemDecoration getItemDecoration();
}
