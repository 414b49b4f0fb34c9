/*
 * Sorts the children into rows that wrap onto new lines, once, after the first layout pass. init
 * makes this layout vertical and registers a global layout listener. On its first call, autoBreak
 * moves each child, in order, into a horizontal row built by createLayout, and starts a new row
 * when the current one grows wider than this layout. The finished rows then become the only direct
 * children, stacked top to bottom.
 */
package com.cylavik.im.main.newVersion.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.cylavik.im.main.newVersion.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoLineBreakLayout extends LinearLayout {

    /**
     * Cleared on the first global layout callback so autoBreak runs once; later layout passes
     * still reach the listener but do nothing.
     */
    private boolean isInit = true;
    public AutoLineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoLineBreakLayout(Context context) {
        super(context);
        init();
    }

    @SuppressLint("NewApi")
    public AutoLineBreakLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * measure(0, 0) passes an unspecified size on both axes, so the row reports its full natural
     * width, which is compared with this layout's own measured width from the finished pass. On
     * overflow, the child is taken back out and its margins are zeroed so it sits flush left. The
     * full row is then kept and the child opens a new row, with no second width check.
     */
    private void autoBreak() {
        //初始化集合
        List<LinearLayout> lineList = new ArrayList<>();
        List<View> allViewList = new ArrayList<>();

        //定义行容器，给第一行进行赋值
        LinearLayout lineLayout = createLayout();

        //循环将我们layout中的子View添加到List集合中
        for (int i = 0; i < getChildCount(); i++) {
            // The children are copied first because removeAllViews follows, and a view must be
            // detached from this layout before it can be added to a row.
            allViewList.add(getChildAt(i));
        }
        //移除所有子View
        removeAllViews();

        //循环处理list中的View
        for (View view : allViewList) {

            //因为我们AutoLineBreakLayout的LayoutParams是LinearLayout.LayoutParams
            //所以我们将每次行容器都添加一个LinearLayout.LayoutParams
            lineLayout.addView(view, view.getLayoutParams());
            //对行容器进行测量
            lineLayout.measure(0, 0);
            //如果行容器超出了本AutoLineBreakLayout容器就进行换行操作
            if (lineLayout.getMeasuredWidth() > getMeasuredWidth()) {
                //获取当前View的布局params
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) view.getLayoutParams();
                //将当前View的Margin置为0
                params.setMargins(0, 0, 0, 0);
                //将当前View从本行移除
                lineLayout.removeView(view);
                //将整行行容器加入到list中
                lineList.add(lineLayout);
                //重新初始化一行容器
                lineLayout = createLayout();
                //再次执行添加处理
                lineLayout.addView(view, view.getLayoutParams());
            }

        }
        //将剩余的行容器添加到list中
        lineList.add(lineLayout);
        //遍历list给本容器添加子View
        for (View view : lineList) {
            // Rows go in with the wrap_content params set by createLayout, so each row is only as
            // wide as its children.
            addView(view);
        }
    }

    private LinearLayout createLayout() {
        //初始化行容器
        LinearLayout ll = new LinearLayout(getContext());
        //设置行容器为横向
        ll.setOrientation(LinearLayout.HORIZONTAL);
        //设置行容器的宽高为wrap_content，并给每行设置上边距
        LinearLayout.LayoutParams margin =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every row, the first included, gets a top margin of DensityUtil.dpToPx(10.0F) pixels,
        // which spaces the rows apart.
        margin.setMargins(0, DensityUtil.dpToPx(10.0F), 0, 0);
        ll.setLayoutParams(margin);
        return ll;
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isInit) {
                            isInit = false;
                            autoBreak();
                        }
                    }
                });
    }
}
