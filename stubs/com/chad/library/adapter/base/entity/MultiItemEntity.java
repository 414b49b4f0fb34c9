// Stand-in for BRVAH's MultiItemEntity (BaseRecyclerViewAdapterHelper 2.x): a row that names its
// view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
