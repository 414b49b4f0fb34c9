/*
 * Renders a card whose JSON content holds a cardContent object. It has a state string for the
 * title, an optional bottom button that opens a URL in the in-app web view, and a list of
 * title/description items built as child views. Setup parses all of this, then refreshes the
 * sender's status views whether or not the JSON was usable. Missing sections are replaced by empty
 * objects, so each absent field reads as an empty string and leaves the inflated default in place.
 * A long press on the card container goes to the item listener as a bubble long click.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRowNoc extends BaseChatRow {

    private static final String TAG = "ChatRowNoc";

    private TextView mTitle;
    private LinearLayout mContainer;
    private LinearLayout mItemContainer;
    private TextView mItemTitle;
    private TextView mItemContent;
    private Button mDetailBtn;

    public ChatRowNoc(Context paramContext, ChatMsgEntity paramMessage, int paramInt, BaseAdapter paramAdapter, int bizMode, long suid) {
        super(paramContext, paramMessage, paramInt, paramAdapter, bizMode, suid);
    }

    @Override
    protected void onFindViewById() {
        mTitle = (TextView) findViewById(R.id.tv_noc_title);
        mItemTitle = (TextView) findViewById(R.id.tv_noc_item_title);
        mContainer = (LinearLayout) findViewById(R.id.ll_noc_container);
        mItemContent = (TextView) findViewById(R.id.tv_noc_item_content);
        mItemContainer = (LinearLayout) findViewById(R.id.ll_noc_item_container);
        mDetailBtn = (Button) findViewById(R.id.btn_noc_detail);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(isMyself(mMessage.getSenderId()) ? R.layout.item_row_send_noc :
                R.layout.item_row_received_noc, this);
    }

    @Override
    protected void onSetUpView() {
        String content = mMessage.getContent();
        // Content that is empty or fails the JSON validity check skips all card filling, but it
        // still reaches updateSendState below.
        if (!TextUtils.isEmpty(content) && CommonUtils.getInstance().isJsonValid(content)) {
            JSONObject cardJson = null;
            try {
                cardJson = new JSONObject(content);
                cardJson.optString("cardId");
                JSONObject cardContentJson = cardJson.optJSONObject("cardContent");
                // An empty object keeps the optString calls below from failing. Each then returns
                // an empty string, which the isEmpty checks treat as absent.
                if (cardContentJson == null) {
                    cardContentJson = new JSONObject();
                }
                String state = cardContentJson.optString("state");
                if(!TextUtils.isEmpty(state)){
                    mTitle.setText(state);
                }
                JSONObject btnJson = cardContentJson.optJSONObject("bottomBtn");
                if (btnJson == null) {
                    btnJson = new JSONObject();
                }
                final String title = btnJson.optString("title");
                final String clickUrl = btnJson.optString("appClickUrl");
                if (!TextUtils.isEmpty(title)) {
                    mDetailBtn.setText(title);
                }
                // The listener is set only when a URL is present. With an empty URL this code
                // gives the button no click listener.
                if (!TextUtils.isEmpty(clickUrl)) {
                    mDetailBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebviewActivity.startActivity(mActivity, clickUrl, "");
                        }
                    });
                }

                JSONArray array = cardContentJson.optJSONArray("list");
                if (array != null && array.length() > 0) {
                    // Old items are cleared only when the new list has entries. An absent or empty
                    // list leaves the container's current children untouched.
                    mItemContainer.removeAllViews();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemJson = (JSONObject) array.get(i);
                        String itemTitle = itemJson.optString("title");
                        String itemContentStr = itemJson.optString("desc");
                        String descNumberOfLinesString = itemJson.optString("descNumberOfLines");
                        // Each element gets a freshly inflated item view. Because it is inflated
                        // with a null parent, its layout params are set explicitly after it is
                        // added.
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_noc_content, null, false);
                        TextView titleView = (TextView) view.findViewById(R.id.tv_noc_item_title);
                        TextView contentView = (TextView) view.findViewById(R.id.tv_noc_item_content);
                        titleView.setText(itemTitle);
                        contentView.setText(itemContentStr);
                        if (!TextUtils.isEmpty(descNumberOfLinesString)) {
                            // When descNumberOfLines is present, it caps the description's lines
                            // and ends cut-off text with an ellipsis, so "2" limits it to two
                            // lines. How non-numeric text converts is up to TypeConvert.parseInt.
                            contentView.setMaxLines(TypeConvert.parseInt(descNumberOfLinesString));
                            contentView.setEllipsize(TextUtils.TruncateAt.END);
                        }
                        mItemContainer.addView(view);
                        // Each item is match-parent wide and wrap-content tall, with a
                        // top margin from DensityUtil.dp2px(10F). These params replace the default
                        // ones addView gave the view.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, DensityUtil.dp2px(10F), 0, 0);
                        view.setLayoutParams(lp);
                    }
                }
            } catch (JSONException e) {
                // JSON errors are printed and logged. Views already filled before the failure keep
                // what they were given.
                e.printStackTrace();
                Log.printErrStackTrace(TAG,e,"");
            }
        }
        // This runs even when the content was unusable, so the status views still follow the send
        // state.
        updateSendState();
    }

    @Override
    protected void onUpdateView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        // Returning true consumes the long press, so no click follows it. With no item listener
        // set, the press is still consumed and nothing happens.
        mContainer.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                if (mItemClickListener != null) {
                    mItemClickListener.onBubbleLongClick(mMessage);
                }
                return true;
            }
        });

    }

    /**
     * Uses the same mapping as the other rows: -1 shows the warning icon, 0 shows nothing, and 1
     * shows the progress bar. Each view access is guarded, so a layout lacking these views does
     * not crash here.
     */
    private void updateSendState() {
        // 仅仅发送方有显示状态相关view
        if (isMyself(mMessage.getSenderId())) {
            // 类型 108 的消息不显示发送状态
            int msgType = mMessage.getMsgType();
            if (msgType == 108) {
                return;
            }
            int sendState = mMessage.getSendState();
            switch (sendState) {
                case -1:
                    if (mStatusView != null) {
                        mStatusView.setVisibility(View.VISIBLE);
                    }
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    if (mStatusView != null) {
                        mStatusView.setImageResource(R.drawable.msg_warning);
                    }
                    break;
                case 0:
                    if (mStatusView != null) {
                        mStatusView.setVisibility(View.GONE);
                    }
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (mStatusView != null) {
                        mStatusView.setVisibility(View.GONE);
                    }
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }
}
