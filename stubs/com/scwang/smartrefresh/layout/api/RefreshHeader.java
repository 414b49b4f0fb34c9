// Stand-in for SmartRefreshLayout's RefreshHeader: a view shown above the content while pulled.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
