/*
 * Keeps a list of items and leaves view types, layouts and binding to the ItemViewType objects
 * held by an ItemViewTypeManager. getItemViewType asks the manager for each item's type,
 * onCreateViewHolder finds the ItemViewType for that type and either inflates its layout or wraps
 * the view it supplies, and onBindViewHolder stores the position in bindPosition before the
 * manager converts the item. None of the item methods call a notify method, so the list and the
 * RecyclerView stay in sync only if the caller notifies.
 */
package com.torsavex.galaxy.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MultiTypeAdapter<Item> extends RecyclerView.Adapter<ViewHolder> {
  /**
   * A LinkedList, so get(position) walks the list and binding takes longer for higher positions.
   */
  private final List<Item> items = new LinkedList<>();
  protected final Context context;
  protected final ItemViewTypeManager viewTypeManager = new ItemViewTypeManager();
  private int bindPosition = RecyclerView.NO_POSITION;


  public MultiTypeAdapter(Context context) {
    this(context, Collections.EMPTY_LIST);
  }

  public MultiTypeAdapter(Context context, List<Item> initData) {
    this.context = context;
    items.addAll(initData);
  }

  @NonNull
  @Override
  public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    final ItemViewType itemViewType = viewTypeManager.findItemViewType(viewType);
    final int layoutId = itemViewType.getItemViewLayoutId();
    final ViewHolder viewHolder;

    // Layout id 0 is the ItemViewType default and means the type supplies a ready view through
    // getItemView.
    if (layoutId == 0) {
      viewHolder = ViewHolder.wrap(context, itemViewType.getItemView());
    } else {
      viewHolder = ViewHolder.createWithCover(context, parent, layoutId, false);
    }

    // Runs before the click listeners are set, so a subclass sees the holder before clicks are
    // wired.
    onViewHolderCreated(viewHolder, viewHolder.getItemView());

    bindClickListeners(parent, viewHolder, viewType);

    return viewHolder;
  }

  protected void onViewHolderCreated(ViewHolder viewHolder, View itemView) {
  }


  protected boolean isClickEnabled(ViewHolder viewHolder, int position) {
    // bindClickListeners passes the view type here, so the lookup works by view type, as in
    // onCreateViewHolder.
    return viewTypeManager.findItemViewType(position).enableClick();
  }



  private void onItemClick(ViewHolder viewHolder, View view) {

  }

  private boolean onItemLongClick(ViewHolder viewHolder, View view) {
    return false;
  }

  @Override
  public boolean onFailedToRecycleView(@NonNull ViewHolder holder) {
    return super.onFailedToRecycleView(holder);
  }

  @Override
  public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
  }

  @Override
  public void onViewRecycled(@NonNull ViewHolder holder) {
    super.onViewRecycled(holder);
  }

  protected void bindViewHolder(ViewHolder viewHolder, Item item) {
    // Uses the position passed to onBindViewHolder, not the holder's adapter position.
    viewTypeManager.convert(viewHolder, item, bindPosition);
  }

  @Override
  public final void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    // bindPosition is stored just before bindViewHolder reads it, so the two steps must stay in
    // this order.
    bindPosition = position;
    Item item = items.get(position);
    bindViewHolder(holder, item);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
    // Partial updates with payloads also rebind the whole item; the payload contents are not used.
    if (payloads.isEmpty()) {
      onBindViewHolder(holder, position);
    } else {
      bindPosition = position;
      bindViewHolder(holder, items.get(position));
    }
  }

  /**
   * Adds without notifying the RecyclerView.
   */
  public final void addItem(Item item) {
    this.items.add(item);
  }

  public final void addItemAt(int index, Item item) {
    this.items.add(index, item);
  }

  public final void addItems(@NonNull List<Item> items) {
    this.items.addAll(items);
  }

  public final void clearItems() {
    this.items.clear();
  }

  public final void setItems(@NonNull List<Item> items) {
    this.items.clear();
    this.items.addAll(items);
  }


  public final Item getItem(int position) {
    return this.items.get(position);
  }

  @Override
  public final int getItemCount() {
    return this.items.size();
  }

  public final MultiTypeAdapter registerItemViewType(ItemViewType<Item> itemViewType) {
    viewTypeManager.addItemViewType(itemViewType);
    return this;
  }

  public final void removeItem(Item item) {
    // Removes the first item equal to the argument; nothing changes if the item is not in the
    // list.
    this.items.remove(item);
  }

  public final int getItemPosition(Item item) {
    // Returns -1 when the item is not in the list.
    return items.indexOf(item);
  }

  private void bindClickListeners(@NonNull ViewGroup parent, ViewHolder viewHolder, int viewType) {
    if (!isClickEnabled(viewHolder, viewType)) return;

    viewHolder.getItemView().setOnClickListener((v) -> onItemClick(viewHolder, v));
    viewHolder.getItemView().setOnLongClickListener((v) -> onItemLongClick(viewHolder, v));
  }

  private boolean hasViewTypes() {
    return viewTypeManager.getItemViewTypeCount() > 0;
  }

  @Override
  public final int getItemViewType(int position) {
    // Without any registered type, the RecyclerView default type is used for every position.
    if (!hasViewTypes()) return super.getItemViewType(position);
    return viewTypeManager.getItemViewType(items.get(position), position);
  }
}
