// Stand-in for SmartRefreshLayout's OnMultiPurposeListener: refresh, load and state callbacks.
package com.scwang.smartrefresh.layout.listener;

public interface OnMultiPurposeListener extends OnRefreshLoadMoreListener, OnStateChangedListener {
}
