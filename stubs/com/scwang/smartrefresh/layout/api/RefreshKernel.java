// Stand-in for SmartRefreshLayout's RefreshKernel: what a header may ask of its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshKernel requestDrawBackgroundForHeader(int backgroundColor);

    RefreshKernel requestRemeasureHeightForHeader();
}
