/*
 * Shows a fixed-width drop-down menu of icon rows with count badges beside an anchor view, and
 * passes the tapped row's tag as a string to a listener. showTipPopupWindow fills a RecyclerView
 * through the inner adapter, measures the content to work out a horizontal offset, and shows the
 * window. After the first layout pass, autoAdjustArrowPos moves the pointer views so they sit
 * under the anchor's centre. onCreateViewHolder attaches one badge per row and stores it as the
 * icon's tag, and convert reads it back each time an item is bound.
 */
package com.zalterix.sdk.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalterix.sdk.adapter.AutoBaseViewHolder;
import com.zalterix.sdk.badgeview.Badge;
import com.zalterix.sdk.badgeview.QBadgeView;
import com.zalterix.sdk.ui.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class CustomPopupWidow  implements BaseQuickAdapter.OnItemClickListener {

    private PopupWindow popupWindow;
    private View contentView;
    /**
     * This is the same list handed to the adapter; onItemClick indexes into it, so its positions
     * must match the adapter's data.
     */
    private List<PopupBean> popupBeanList;

    public interface OnPopupItemClickListener {
        void onItemClick(String deptId);
    }

    private OnPopupItemClickListener listener;

    public PopupWindow showTipPopupWindow(List<PopupBean> popupBeanList, View v) {
        final Context context = v.getContext();
        this.popupBeanList = popupBeanList;
        contentView = LayoutInflater.from(context).inflate(R.layout.sdk_ui_base_custom_popup, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.popup_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        recyclerView.addItemDecoration(new DividerItemDecoration(context,RecyclerView.VERTICAL));
        PopupAdapter adapter = new PopupAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(popupBeanList);
        adapter.setOnItemClickListener(this);
        // AutoLayout会自动修改宽高
        popupWindow = new PopupWindow(contentView, AutoUtils.getPercentWidthSize(315), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 布局完成后通过调节指示物的偏移量来实现对齐
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once. The listener removes itself after the first layout, when widths and
                // screen positions are known, so the arrow is placed only for the initial
                // position.
                autoAdjustArrowPos(popupWindow, contentView, v);
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // An empty background combined with setOutsideTouchable lets taps outside the window close
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // The window is not focusable, so the window underneath keeps key input, including the
        // back key.
        popupWindow.setFocusable(false);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The width is measured exactly at the window width and the height is unbounded, so
        // getMeasuredWidth below equals the window width.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(popupWindow.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int offset_y = contentView.getMeasuredWidth();
        // xoff is minus the popup width plus 1.25 times the anchor width, which puts the popup's
        // right edge a quarter anchor-width past the anchor's right edge. For example, a 600 px
        // popup and a 100 px anchor give xoff -475, so the right edge lands at anchor left + 125,
        // 25 px beyond the anchor. yoff 10 leaves a small gap below the anchor.
        if (!popupWindow.isShowing()) popupWindow.showAsDropDown(v, -offset_y + (v.getWidth() * 5 / 4), 10);
        return popupWindow;
    }

    public void destroy() {
        // Calling this again, or before any show, does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (popupWindow != null) {
            popupWindow = null;
        }
    }

    /**
     * Centres the pointer on the anchor using margin = anchor left relative to the popup + half
     * the anchor width − half the arrow width. For example, a popup at x 400 with a 100 px anchor
     * at x 450 and a 20 px arrow gives 50 + 50 − 10 = 90 px. Both arrows get this margin, computed
     * from up_arrow's width.
     */
    private void autoAdjustArrowPos(PopupWindow popupWindow, View contentView, View v) {
        View upArrow = contentView.findViewById(R.id.up_arrow);
        View downArrow = contentView.findViewById(R.id.down_arrow);
        int arrowWidth = upArrow.getWidth();
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        int displayX = location[0];
        v.getLocationOnScreen(location);
        int leftAtAnchor = location[0] - displayX;
        int arrowMargin = leftAtAnchor + v.getWidth() / 2 - arrowWidth / 2;
        // up_arrow shows when the window sits below the anchor, and down_arrow when the window was
        // placed above it.
        upArrow.setVisibility(popupWindow.isAboveAnchor() ? View.INVISIBLE : View.VISIBLE);
        downArrow.setVisibility(popupWindow.isAboveAnchor() ? View.VISIBLE : View.INVISIBLE);
        ((LinearLayout.LayoutParams) upArrow.getLayoutParams()).leftMargin = arrowMargin;
        ((LinearLayout.LayoutParams) downArrow.getLayoutParams()).leftMargin = arrowMargin;
        // The margins were changed in place on the existing LayoutParams, and they take effect
        // only after a new layout pass.
        upArrow.requestLayout();
        downArrow.requestLayout();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The window closes only when a listener is set; without one, the tap is ignored and the
        // window stays open. Concatenation turns a null tag into "null".
        if (listener != null) {
            listener.onItemClick(popupBeanList.get(position).getTag()+"");
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    class PopupAdapter extends BaseQuickAdapter<PopupBean,AutoBaseViewHolder> {
        Context context;
        public PopupAdapter(Context context) {
            super(R.layout.sdk_ui_base_item_popup1);
            this.context = context;
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, PopupBean item) {
            // A null item leaves the recycled row showing whatever it was last bound to.
            if(item == null) return;
            ImageView imageView = (ImageView) helper.getView(R.id.iv_viewflow_item);
            imageView.setImageResource(item.getDrawable());
            TextView textView = (TextView) helper.getView(R.id.tv_viewflow_name);
            textView.setText(""+item.getName());
            // This is the badge created in onCreateViewHolder. Here its vertical offset is
            // re-applied as 1.5, overriding the 0.5 set at creation, before the row's count is
            // set.
            Badge badge = (Badge) imageView.getTag();
            badge.setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setBadgeTextSize(10, true)
                    .setBadgePadding(2, true)
                    .setGravityOffset(0, 1.5f, true);
            badge.setBadgeNumber(item.getCount());
        }

        @Override
        public AutoBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AutoBaseViewHolder helper = super.onCreateViewHolder(parent, viewType);
            Badge badge = new QBadgeView(context)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setBadgeTextSize(10, true)
                    .setBadgePadding(2, true)
                    .setGravityOffset(0, 0.5f, true)
                    .bindTarget(helper.getView(R.id.pop_nav_layout));
            // The badge is stored as the icon view's tag so convert can get it back on each bind,
            // while the badge itself is attached to the row's pop_nav_layout.
            helper.setTag(R.id.iv_viewflow_item,badge);
            return helper;
        }

    }

    public void setListener(OnPopupItemClickListener listener) {
        this.listener = listener;
    }

    public View getContentView() {
        // Returns null until showTipPopupWindow has run.
        if (contentView != null) {
            return contentView;
        }
        return null;
    }
}
