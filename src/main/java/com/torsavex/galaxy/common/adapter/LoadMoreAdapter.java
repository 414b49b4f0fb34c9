/*
 * Wraps an adapter, calls a load-more listener when the user nears or reaches the end of the list,
 * and adds one footer row while loading. The shared flag loading is set when a load starts and is
 * cleared only by finishLoading, which also refreshes the list so the footer goes away. A load
 * starts in one of two ways: the scroll listener fires when scrolling stops at the bottom, and the
 * helper's scroll-down callback fires within 3 items of the end. The footer row exists only while
 * loading and only if a footer view or layout id has been set.
 */
package com.torsavex.galaxy.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final RecyclerView recyclerView;
  private final RecyclerView.LayoutManager layoutManager;
  private View footerView;
  private int footerLayoutId;
  /**
   * loading stops a second load from starting before finishLoading is called; loadMoreEnabled is
   * false until setLoadMoreEnabled(true).
   */
  private volatile boolean loading = false, loadMoreEnabled = false;
  private OnLoadMoreListener loadMoreListener;
  private final RecyclerViewHelper helper;
  private final RecyclerView.Adapter wrappedAdapter;
  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    // Set from the last scroll move of more than 1 pixel; an upward move blocks the idle check
    // from starting a load.
    private volatile boolean scrollingDown = false, scrollingUp = false;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
      // The load starts only once scrolling stops, and only if the last move was not upward.
      if (loadMoreEnabled && !loading && !scrollingUp) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          scrollingDown = false;
          scrollingUp = false;

          if (helper.isAtBottom()) {
            loading = true;
            // The footer row is inserted first and then scrolled to, so the loading footer is
            // visible before onLoadMore runs.
            if (shouldShowFooter()) {
              // The footer goes in right after the last wrapped item, for example at position 20
              // when the wrapped adapter has 20 items.
              notifyItemInserted(wrappedAdapter.getItemCount());
            }
            recyclerView.scrollToPosition(wrappedAdapter.getItemCount());
            if (loadMoreListener != null) {
              loadMoreListener.onLoadMore();
            }
          }
        }
      }

      // While a load is running, settling at the bottom scrolls to the footer again so it stays in
      // view.
      if (loading && helper.isAtBottom()) {
        recyclerView.scrollToPosition(wrappedAdapter.getItemCount());
      }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
      // Moves of 0 or 1 pixel leave both direction flags as they were.
      if (Math.abs(dy) > 1) {
        scrollingDown = dy > 0;
        scrollingUp = dy < 0;
      }
    }
  };
  private RecyclerViewHelper.ScrollStateListener scrollStateListener = new RecyclerViewHelper.ScrollStateListener() {
    @Override
    public void onScrollDown() {
      // Starts a load when 3 or fewer items are left below the last visible one: with 20 items,
      // last visible 17 gives 3 and starts a load, while 16 gives 4 and does not.
      if (loadMoreEnabled && !loading && wrappedAdapter.getItemCount() - helper.getLastVisiblePosition() <= 3) {
        loading = true;
        if (shouldShowFooter()) {
          notifyItemInserted(wrappedAdapter.getItemCount());
        }
        if (loadMoreListener != null) {
          loadMoreListener.onLoadMore();
        }
      }
    }
  };

  public LoadMoreAdapter(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.Adapter wrappedAdapter) {
    this.recyclerView = recyclerView;
    recyclerView.addOnScrollListener(scrollListener);
    layoutManager = recyclerView.getLayoutManager();
    this.wrappedAdapter = wrappedAdapter;
    helper = new RecyclerViewHelper(recyclerView, wrappedAdapter);
    helper.setScrollStateListener(scrollStateListener);

  }

  private boolean shouldShowFooter() {
    // Both conditions are needed, so without a footer view or layout id a load runs with no extra
    // row.
    return (footerView != null || footerLayoutId != 0) && loading;
  }

  private boolean isLoadMorePosition(int position) {
    return shouldShowFooter() && position >= wrappedAdapter.getItemCount();
  }

  private void setFullSpan(RecyclerView.ViewHolder holder) {
    ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
    if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
      ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
    }
  }

  private int getSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup originalSizeLookup, int position) {
    if (isLoadMorePosition(position)) {
      return gridLayoutManager.getSpanCount();
    }

    if (originalSizeLookup != null) {
      return originalSizeLookup.getSpanSize(position);
    }

    return 1;
  }

  @Override
  public int getItemCount() {
    // The count grows by one only while the footer is shown, which is why insertions happen at
    // index wrappedAdapter.getItemCount().
    return wrappedAdapter.getItemCount() + (shouldShowFooter() ? 1 : 0);
  }

  @Override
  public int getItemViewType(int position) {
    if (isLoadMorePosition(position)) {
      // A fixed view type for the footer; onCreateViewHolder checks for the same value, and the
      // wrapped adapter must not use it.
      return 2147483645;
    }
    return wrappedAdapter.getItemViewType(position);
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView view) {
    WrapperUtils.attachSpanSizeCallback(wrappedAdapter, view, (gridLayoutManager, oldLookup, position) -> getSpanSize(gridLayoutManager, oldLookup, position));
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (isLoadMorePosition(position)) {
      return;
    }

    wrappedAdapter.onBindViewHolder(holder, position);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
    if (isLoadMorePosition(position)) {
      return;
    }
    wrappedAdapter.onBindViewHolder(holder, position, payloads);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == 2147483645) {
      // A footer view that has been set takes priority; otherwise the holder is created from
      // footerLayoutId.
      return footerView != null ? ViewHolder.wrap(parent.getContext(), footerView)
                                : ViewHolder.create(parent.getContext(), parent, footerLayoutId);
    }

    return wrappedAdapter.onCreateViewHolder(parent, viewType);
  }

  @Override
  public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    wrappedAdapter.onViewAttachedToWindow(holder);
    // In a staggered layout the footer takes the full width; other holders keep the wrapped
    // adapter's layout.
    if (isLoadMorePosition(holder.getLayoutPosition())) {
      setFullSpan(holder);
    }
  }

  public boolean isBeyondWrappedItems(int position) {
    return position >= wrappedAdapter.getItemCount();
  }

  public boolean isLoadingMore() {
    return loading;
  }

  public void setLoadMoreEnabled(boolean loadMoreEnabled) {
    this.loadMoreEnabled = loadMoreEnabled;
  }

  public LoadMoreAdapter setFooterView(View view) {
    footerView = view;
    return this;
  }

  public LoadMoreAdapter setOnLoadMoreListener(OnLoadMoreListener listener) {
    // A null listener is ignored, so the listener set before stays in place.
    if (listener != null) {
      loadMoreListener = listener;
    }
    return this;
  }

  public void finishLoading() {
    loading = false;
    // loading is cleared first so that getItemCount no longer counts the footer when the list is
    // refreshed.
    notifyDataSetChanged();
  }

  public interface OnLoadMoreListener {
    void onLoadMore();
  }
}
