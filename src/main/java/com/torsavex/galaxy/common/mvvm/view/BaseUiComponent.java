/*
 * Declares the title bar, loading view and empty view that an implementation supplies to UI pages.
 */
package com.torsavex.galaxy.common.mvvm.view;

import com.torsavex.galaxy.common.mvvm.view.widget.EmptyView;
import com.torsavex.galaxy.common.mvvm.view.widget.LoadingView;
import com.torsavex.galaxy.common.mvvm.view.widget.TitleBar;

public interface BaseUiComponent {
    /** 获取标题栏 */
    TitleBar getTitleBar();

    /** 获取加载视图 */
    LoadingView getLoadingView();

    /** 获取空视图 */
    EmptyView getEmptyView();
}
