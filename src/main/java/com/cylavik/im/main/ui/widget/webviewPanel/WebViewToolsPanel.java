/*
 * Builds a white vertical panel with a horizontal row of tools above a cancel text. Every
 * constructor runs init. init binds the views, then fills the adapter from initData, whose first
 * entry depends on login state. Tool taps go to the listener set through setItemClickListener, and
 * cancel taps go to the ICancelListener. removeItem removes only the login-dependent item that
 * initData remembered.
 */
package com.cylavik.im.main.ui.widget.webviewPanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class WebViewToolsPanel extends LinearLayout {

    /**
     * These ids are stored as toolId and returned as clickType in the adapter's click callback.
     */
    public static final int DEFAULT = 0;
    public static final int SEND_TO_FRIEND = 1;//发送给好友
    public static final int ADD_TO_FOVOR = 2;//添加到收藏
    public static final int REFRESH = 3;//刷新
    public static final int LOG_OUT = 4;//登出

    @BindView(R.id.tools)
    RecyclerView mTools;
    @BindView(R.id.cancel_tv)
    TextView mCancelTv;
    private LinearLayoutManager mLayoutManager;
    private ToolsAdapter mToolsAdapter;
    /**
     * This is the login-dependent item created by initData. It stays null when the user is logged
     * out.
     */
    private ToolItemData mToolItemData;

    public interface ICancelListener{
        void onCancel();
    }
    private ICancelListener mCancelListener;

    public WebViewToolsPanel(Context context) {
        super(context);
        init(context);
    }

    public WebViewToolsPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebViewToolsPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Binding has to run before mTools and mCancelTv are used below, because both fields are
        // null until ButterKnife fills them from the inflated layout.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.view_webview_tools, this));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mTools.setLayoutManager(mLayoutManager);
        mToolsAdapter = new ToolsAdapter(initData());
        mTools.setAdapter(mToolsAdapter);
        mCancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onCancel();
                }
            }
        });
    }

    public void addItem(ToolItemData itemData, int index) {
        mToolsAdapter.addItem(itemData, index);
    }

    public List<ToolItemData> initData() {
        List<ToolItemData> datas = new ArrayList<>();
        // A logged-in user gets a logout tool when isLoginTypeFour is true, and a send-to-friend
        // tool otherwise. A logged-out user sees only the refresh item.
        if (AccountCacheInfo.isLoggedIn()) {
            if (BusinessCacheUtils.getInstance().isLoginTypeFour()){
                mToolItemData = new ToolItemData(LOG_OUT, R.drawable.web_logout,getContext().getString(R.string.web_logout));
                datas.add(mToolItemData);
            }else {
                mToolItemData = new ToolItemData(SEND_TO_FRIEND, R.drawable.guagua_friend_new,getContext().getString(R.string.send_to_guagua));
                datas.add(mToolItemData);
            }
        }
        // Refresh is always added last, so it stays at the end of the initial list.
        datas.add(new ToolItemData(REFRESH, R.drawable.webtool_refresh_new,getContext().getString(R.string.refresh)));
        return datas;
    }

    public void removeItem() {
        if (mToolsAdapter != null) {
            // When the user was logged out, mToolItemData is null, and the adapter's null check
            // makes this do nothing.
            mToolsAdapter.removeItem(mToolItemData);
        }
    }

    public void setItemClickListener(ToolsAdapter.OnItemClickListener listener) {
        // init creates the adapter in every constructor, so after construction this check always
        // passes.
        if (mToolsAdapter != null) {
            mToolsAdapter.setItemClickListener(listener);
        }
    }

    public void setCancelListener(ICancelListener listener) {
        mCancelListener = listener;
    }
}
