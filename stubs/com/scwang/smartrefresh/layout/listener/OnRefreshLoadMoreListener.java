// Stand-in for SmartRefreshLayout's OnRefreshLoadMoreListener: both refresh and load callbacks.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
