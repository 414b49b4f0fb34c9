/*
 * Shows a full-screen, dimmed drop-down list below an anchor view and reports the chosen row and
 * every dismissal to a caller-supplied listener. Each showTipPopupWindow call builds a new
 * ListView, adapter and PopupWindow, then shows them through showAsDropDown. The inner adapter
 * reads curronPos from the enclosing instance to style the highlighted row. Item clicks store the
 * new position and dismiss the window, and the window's dismiss listener forwards every dismissal
 * to onDimiss. The listener is read when a click or dismissal happens, so setListener must be
 * called before the user can interact.
 */
package com.zalterix.sdk.ui.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalterix.sdk.ui.R;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class NavgationDrownPopup implements AdapterView.OnItemClickListener {

    private PopupWindow popupWindow;
    private View contentView;
    private List<PopupDownBean> popupBeanList;
    PopupAdapter adapter;
    /**
     * Index of the highlighted row, shared with the adapter. It starts at 0 and is kept after
     * dismissal, so the next showTipPopupWindow opens with the last clicked row highlighted.
     */
    int curronPos = 0;

    public void setCurronPos(int curronPos) {
        this.curronPos = curronPos;
        // The adapter is refreshed only once it exists; before the first show the value is just
        // stored and picked up when the adapter is built.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public interface OnPopupItemClickListener {
        void onItemClick(int pos);
        void onDimiss();
    }

    private OnPopupItemClickListener listener;

    public PopupWindow showTipPopupWindow(List<PopupDownBean> popupBeanList, View view) {
        final Context context = view.getContext();
        this.popupBeanList = popupBeanList;
        // Each call replaces contentView, adapter and popupWindow with new objects, so a window
        // from an earlier call is no longer reachable through these fields.
        contentView = LayoutInflater.from(context).inflate(R.layout.sdk_ui_nav_down_popup, null);
        ListView listView = (ListView) contentView.findViewById(R.id.popup_listview);
        adapter = new PopupAdapter(context, popupBeanList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The window fills the screen, so its background works as a dim layer over everything
        // outside the list. On API 24+ showAsDropDown cuts the height down to the space below the
        // anchor.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable drawable = new ColorDrawable();
        drawable.setColor(Color.parseColor("#80000000"));
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setOutsideTouchable(true);
        // Runs on every dismissal path (item click, touch, back key, destroy), so onDimiss fires
        // once for each shown window.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener!=null)
                    listener.onDimiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Runs only for touches that no child view consumes. It closes the popup and drops the
        // field reference, and returning false lets the event carry on.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                popupWindow = null;
                return false;
            }
        });
        // The back key closes the popup and consumes the event; all other keys pass through.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    return true;
                }
                return false;
            }
        });
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (!popupWindow.isShowing()) {
            showAsDropDown(popupWindow, view, 0, 0);
        }
        return popupWindow;
    }

    // On API 24+ the popup height is limited to the screen space below the anchor
    public static void showAsDropDown(PopupWindow pw, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // For example, with a 1920 px screen and an anchor whose visible bottom is at 300, the
            // height is 1620. The full-screen window then ends at the screen bottom instead of
            // running past it.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            pw.setHeight(height);
            pw.showAsDropDown(anchor, 0, xoff, yoff);
        } else {
            pw.showAsDropDown(anchor, xoff, yoff);
        }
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener!=null){
            listener.onItemClick(position);
        }
        // The listener sees the new position before curronPos is stored. There is no adapter
        // refresh here because the window is closing, and the next show builds a new adapter.
        curronPos = position;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    class PopupAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<PopupDownBean> popupBeanList;

        public PopupAdapter(Context context, List<PopupDownBean> popupBeanList) {
            this.inflater = LayoutInflater.from(context);
            this.popupBeanList = popupBeanList;
        }

        @Override
        public int getCount() {
            return popupBeanList.size() == 0 ? 0 : popupBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return popupBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.sdk_ui_nav_item_popup, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The highlighted row gets the f4f4f4 background and the main skin text colour. Other
            // rows get a white background and 333333 text.
            boolean isSClicked = curronPos==position;

            boolean isGravity = popupBeanList.get(position).isGravity();
            holder.linear_bg.setBackgroundColor(isSClicked?SkinCompatResources.getInstance().getColor(R.color.c_ui_f4f4f4):SkinCompatResources.getInstance().getColor(R.color.c_ui_ffffff));
            // Rows flagged by isGravity centre their text and hide the arrow with GONE. Other rows
            // keep the arrow's space and show it only when highlighted, so their text stays
            // aligned.
            if (isGravity){
                holder.iv_arrow.setVisibility(View.GONE);
            }else
                holder.iv_arrow.setVisibility(isSClicked?View.VISIBLE:View.INVISIBLE);
            holder.tv_name.setGravity(isGravity?Gravity.CENTER:Gravity.CENTER_VERTICAL|Gravity.LEFT);
            // String concatenation turns a null name into the text "null" instead of throwing.
            holder.tv_name.setText(""+popupBeanList.get(position).getName());
            holder.tv_name.setTextColor(isSClicked?SkinCompatResources.getInstance().getColor(R.color.skin_main_color):SkinCompatResources.getInstance().getColor(R.color.c_ui_333333));
            return convertView;
        }

        class ViewHolder {
            LinearLayout linear_bg;
            ImageView iv_arrow;
            TextView tv_name;

            ViewHolder(View view) {
                linear_bg = (LinearLayout) view.findViewById(R.id.linear_bg);
                iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
            }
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
