/*
 * Builds a row of department tabs from StaffDeptBean entries and keeps them in a list that mirrors
 * the child views, so a click can be turned into a position. A click only reports that position to
 * the listener; the highlight moves when selectMenu is called, which also unhighlights the
 * previous tab. The last selected position survives clear, so tabs added afterwards are
 * highlighted by that position.
 */
package com.cylavik.im.main.ui.widget.staffserivce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cylavik.im.model.remote.bean.StaffDeptBean;

import java.util.ArrayList;
import java.util.List;

public class StaffDeptMenu extends LinearLayout {
    private List<StaffDeptMenuItem> mMenuItemList = new ArrayList<>();
    private StaffDeptMenuItem mLastSelectMenuItem;
    /**
     * A list position starting at 0; clear does not reset it.
     */
    private int mLastSelectIndex;
    private OnMenuSelectListener mOnMenuSelectListener;

    public StaffDeptMenu(Context context) {
        super(context);
    }

    public StaffDeptMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StaffDeptMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addMenuItem(StaffDeptBean deptBean) {
        addMenuItem(deptBean, -1);
    }

    public void addMenuItem(StaffDeptBean deptBean, int index) {
        if (deptBean != null) {
            boolean selected = false;
            // A stored position above 0 selects the bean whose 1-based orderNum is one more, e.g.
            // position 2 selects orderNum 3; otherwise orderNum 1 is the default selection.
            if (mLastSelectIndex > 0) {
                selected = mLastSelectIndex == deptBean.orderNum - 1;
            } else {
                selected = deptBean.orderNum == 1;
            }
            StaffDeptMenuItem itemView = new StaffDeptMenuItem(getContext(), deptBean.deptId, deptBean.deptName, selected);
            addView(itemView, index);
            // The list keeps items in the same order as the layout.
            final int position = index < 0 ? getChildCount() - 1 : index;
            mMenuItemList.add(position, itemView);
            if (selected) {
                mLastSelectMenuItem = itemView;
                mLastSelectIndex = position;
                itemView.setSelected(true);
            }

            // The index is looked up when the item is clicked. Clicks are wired only if a listener
            // is already set, so set it before adding items.
            if (mOnMenuSelectListener != null) {
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // indexOf gives the current position, so the reported index stays right
                        // when items are later inserted before this one.
                        mOnMenuSelectListener.onMenuSelect(mMenuItemList.indexOf(v));
                    }
                });
            }
        }
    }

    public void clear() {
        removeAllViews();
        mMenuItemList.clear();
        mLastSelectMenuItem = null;
    }

    public void selectMenu(int index) {
        // Indexes at or past the list size are ignored, and the current selection is left as it
        // is.
        if (mMenuItemList != null && mMenuItemList.size() >= index + 1) {

            if (mLastSelectMenuItem != null) {
                mLastSelectMenuItem.setSelected(false);
            }


            StaffDeptMenuItem menuItem = mMenuItemList.get(index);
            if (menuItem != null) {
                menuItem.setSelected(true);
                mLastSelectMenuItem = menuItem;
                mLastSelectIndex = index;
            }
        }


    }

    public void setMenuSelectListener(OnMenuSelectListener listener) {
        mOnMenuSelectListener = listener;
    }

    public interface OnMenuSelectListener {
        void onMenuSelect(int index);
    }


}
