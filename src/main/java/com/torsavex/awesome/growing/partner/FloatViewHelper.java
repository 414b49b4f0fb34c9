/*
 * Builds a debug overlay of two floating windows, a small launcher button and a full panel, that
 * lists tracking events as they are uploaded and lets them be filtered. init must run first: it
 * builds both windows, registers this object as the upload listener, fills the type lists and
 * wires up the panel. Each upload callback wraps the events and prepends them to one shared event
 * list. Drop-down choices run filterNote and the search button runs filterEventId; both rebuild
 * one shared result list and hand it to the adapter.
 */
package com.torsavex.awesome.growing.partner;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavex.awesome.growing.partner.adapter.GirdDropDownAdapter;
import com.torsavex.awesome.growing.partner.adapter.TrackResultAdapter;
import com.torsavex.awesome.growing.partner.util.FloatViewUtil;
import com.torsavex.awesome.growing.partner.view.DropDownMenu;
import com.torsavex.awesome.growing.partner.view.FloatWindow;
import com.torsavex.awesome.growing2.StatisticHelper;
import com.torsavex.awesome.growing2.StatisticTrackType;
import com.torsavex.awesome.growing2.listener.UploadListener;
import com.torsavex.awesome.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click listener for the panel's close, search and clear views and as the upload
 * listener that receives each uploaded batch.
 */
public class FloatViewHelper implements View.OnClickListener, UploadListener {

    /**
     * Tag of the panel window; the launcher button is built without a tag and is fetched with the
     * no-argument FloatWindow.get().
     */
    public static final String TRACK_FLOATVIEW_TAG = "track_float_view";

    /**
     * Keys read from each event's data: mti and eventid are matched by substring in search, while
     * tracking_type and pagetype are matched by exact equality in the drop-down filters.
     */
    public static final String KEY_MTI = "mti";
    public static final String KEY_TRACKING_TYPE = "tracking_type";
    public static final String KEY_PAGE_TYPE = "pagetype";
    public static final String KEY_EVENT_ID = "eventid";
    private Context mContext;
    private DropDownMenu mDropDownMenu;
    /**
     * Tab titles and their popup views are parallel lists, with header i belonging to popup i, and
     * both are handed to setDropDownMenu together.
     */
    private List<String> headers = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();

    private ImageView mClearView;
    private TextView mSearchView;
    private EditText mEditText;
    private View tvClose;

    private RecyclerView mRecyclerView;
    private TrackResultAdapter mResultAdapter;
    /**
     * Holds wrapper objects carrying key_data (the event) and key_fold, newest first, because each
     * event is inserted at index 0.
     */
    private List<JSONObject> mNoteList; //事件集合
    /**
     * Reused result list: each filter empties it and refills it rather than allocating a new one.
     */
    private List<JSONObject> mNoteSelectList; //事件搜索结果集合
    private GirdDropDownAdapter trackTypeAdapter;
    private GirdDropDownAdapter pageTypeAdapter;
    /**
     * Index 0 of both type lists is the added "all" entry, so a checked index of 0 means that
     * filter is off.
     */
    private List<String> mTrackTypesList; //类型列表
    private List<String> mPageTypesList; //页面key
    /**
     * Stays null until setBusinessCommon is called; the keys it names are stripped from each event
     * before the event is stored.
     */
    private List<String> mBusinessCommonList; //业务公参

    /**
     * Lazily creates the shared instance with double-checked locking; the volatile field makes a
     * fully built instance visible to other threads after the unsynchronized first check.
     */
    public static FloatViewHelper getInstance() {
        if (sInstance == null) {
            synchronized (FloatViewHelper.class) {
                if (sInstance == null) {
                    sInstance = new FloatViewHelper();
                }
            }
        }
        return sInstance;
    }

    private static volatile FloatViewHelper sInstance = null;

    /**
     * Returns a fresh instance that is separate from the one getInstance hands out.
     */
    public FloatViewHelper create() {
        return new FloatViewHelper();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mNoteList = new ArrayList<>();
        // Registers this object so that uploaded batches arrive in onUploadSuccessListening.
        StatisticHelper.getInstance().setUploadListener(this);

        // Prepends "all" to the list returned by getAllTypeNames, so real types start at index 1;
        // the page-key list below gets the same treatment.
        mTrackTypesList = StatisticTrackType.getAllTypeNames();
        mTrackTypesList.add(0, "all");

        mPageTypesList = StatisticHelper.getInstance().getKeyList();
        mPageTypesList.add(0, "all");

        mNoteSelectList = new ArrayList<>();
    }

    /**
     * Builds both windows hidden, then loads data, then builds views. initView reads the panel
     * window and the lists made by initData, so this order is required.
     */
    public void init(Context context) {
        this.mContext = context;
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_start);
        FloatWindow.with(context)
                .setView(imageView)
                .setWidth(0, 0.1f)
                .setHeight(0, 0.1f)
                .setX(0, 0.8f)
                .setY(1, 0.8f)
                .setMoveType(2, 0, 0)
                .setDesktopShow(true)
                .build();
        FloatWindow.get().hide();

        // The second, tagged window holds the statistics panel layout and is focusable so its text
        // field can take input.
        View view = FloatViewUtil.inflateLayout(context, R.layout.layout_dialog_statistic);
        FloatWindow.with(context)
                .setView(view)
                .setWidth(0, 1.0f)
                .setHeight(1, 1.0f)
                .setFocusable(true)
                .setX(0, 0.1f)
                .setY(1, 0.1f)
                .setMoveType(2, 0, 0)
                .setDesktopShow(true)
                .setTag(TRACK_FLOATVIEW_TAG)
                .build();
        FloatWindow.get(TRACK_FLOATVIEW_TAG).hide();

        // Tapping the launcher only shows the panel; the panel's close view hides it again.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWindow.get(TRACK_FLOATVIEW_TAG).show();
            }
        });

        initData();
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {

        //展示的View
        View holder = FloatWindow.get(TRACK_FLOATVIEW_TAG).getView();

        // Single-column grid that holds the results; its adapter starts on the full event list and
        // is later switched to the filtered list by setItems.
        mRecyclerView = new RecyclerView(this.mContext);
        mRecyclerView.setBackgroundResource(R.color.black);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 1));
        mRecyclerView.setNestedScrollingEnabled(false);
        mResultAdapter = new TrackResultAdapter(this.mContext, mNoteList);
        mRecyclerView.setAdapter(mResultAdapter);

        mEditText = holder.findViewById(R.id.edit_text);
        mClearView = holder.findViewById(R.id.iv_clear);
        mClearView.setOnClickListener(this);

        mSearchView = holder.findViewById(R.id.tv_search);
        mSearchView.setOnClickListener(this);

        tvClose = holder.findViewById(R.id.tv_close);
        tvClose.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the search field, by typing or with the clear button, re-applies the
                // drop-down filters so the list leaves search mode.
                if(mEditText!=null && TextUtils.isEmpty(mEditText.getText())){
                    filterNote();
                }
            }
        });

        mDropDownMenu = (DropDownMenu) holder.findViewById(R.id.dropDownMenu);

        // Clearing first keeps tabs from being duplicated if initView runs again.
        headers.clear();
        popupViews.clear();
        // After initData each type list holds at least the "all" entry, so this tab is added
        // whenever the list exists.
        if (mTrackTypesList != null && mTrackTypesList.size() > 0) {
            //设置头部
            headers.add("事件类型");

            ListView typeListView = new ListView(mContext);
            trackTypeAdapter = new GirdDropDownAdapter(mContext, mTrackTypesList);

            typeListView.setDividerHeight(0);
            typeListView.setAdapter(trackTypeAdapter);
            typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the chosen index in the adapter, where filterNote reads it back
                    // through getCheckItem.
                    trackTypeAdapter.setCheckItem(position);
                    mDropDownMenu.setTabText("事件类型:" + mTrackTypesList.get(position));
                    filterNote();
                    mDropDownMenu.closeMenu();
                }
            });
            popupViews.add(typeListView);
        }

        if (mPageTypesList != null && mPageTypesList.size() > 0) {
            headers.add("页面类型");

            ListView pageListView = new ListView(mContext);
            pageListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            pageTypeAdapter = new GirdDropDownAdapter(mContext, mPageTypesList);

            pageListView.setDividerHeight(0);
            pageListView.setAdapter(pageTypeAdapter);
            pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    pageTypeAdapter.setCheckItem(position);
                    mDropDownMenu.setTabText("页面类型:" + mPageTypesList.get(position));
                    filterNote();
                    mDropDownMenu.closeMenu();
                }
            });
            popupViews.add(pageListView);
        }

        // The last tab is always present and offers a single action, clearing the log.
        headers.add("其他");
        ListView otherListView = new ListView(mContext);
        otherListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final List<String> optionList = new ArrayList<>();
        optionList.add("清空");
        final GirdDropDownAdapter otherAdapter = new GirdDropDownAdapter(mContext, optionList);

        otherListView.setDividerHeight(0);
        otherListView.setAdapter(otherAdapter);
        otherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                otherAdapter.setCheckItem(position);
                mDropDownMenu.setTabText("其他:" + optionList.get(position));
                // Position 0 is the only option: it empties the stored events and the result list,
                // then points the adapter at the now-empty result list.
                if (position == 0) {
                    Iterator<JSONObject> it = mNoteList.iterator();
                    while (it.hasNext()) {
                        it.next();
                        it.remove();
                    }

                    if (mNoteSelectList != null && mNoteSelectList.size() > 0) {
                        mNoteSelectList.clear();
                    }

                    if (mResultAdapter != null) {
                        mResultAdapter.setItems(mNoteSelectList);
                    }
                }
                mDropDownMenu.closeMenu();
            }
        });
        popupViews.add(otherListView);

        //初始化dropDownMenu
        mDropDownMenu.setDropDownMenu(headers, popupViews, mRecyclerView);
    }

    /**
     * 隐藏事件日志
     */
    public void hideFloatView() {
        // Hides both the launcher and the panel, skipping any window that returns null.
        if (FloatWindow.get() != null) {
            FloatWindow.get().hide();
        }
        if (FloatWindow.get(TRACK_FLOATVIEW_TAG) != null) {
            FloatWindow.get(TRACK_FLOATVIEW_TAG).hide();
        }
    }

    /**
     * 展示悬浮按钮
     */
    public void showFloatView() {
        // Shows only the launcher button; the panel opens from the launcher's click.
        if (FloatWindow.get() != null) {
            FloatWindow.get().show();
        }
    }

    /**
     * 悬浮按钮是否显示
     *
     * @return true:显示 false:隐藏
     */
    public boolean isShowing() {
        // Reports the launcher's visibility, not the panel's, and returns false when no launcher
        // window is found.
        if (FloatWindow.get() != null) {
            return FloatWindow.get().isShowing();
        }

        return false;
    }

    /**
     * 删除事件日志
     */
    public void destoryFloatView() {

        // Destroys the untagged launcher window and the tagged panel window.
        FloatWindow.destroy();
        FloatWindow.destroy(TRACK_FLOATVIEW_TAG);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Close hides just the panel and search runs the keyword filter. Clear empties a non-empty
        // field, and the text watcher turns that change into a filterNote call.
        if (viewId == R.id.tv_close) {
            FloatWindow.get(TRACK_FLOATVIEW_TAG).hide();
        } else if (viewId == R.id.tv_search) {
            filterEventId();
        } else if (viewId == R.id.iv_clear && !TextUtils.isEmpty(mEditText.getText())) {
            mEditText.setText("");
        }
    }

    /**
     * 事件上传成功回调
     */
    @Override
    public void onUploadSuccessListening(JSONArray eventsArray) {
        // Ignores a null or empty batch.
        if (eventsArray == null || eventsArray.length() <= 0) {
            return;
        }

        // Each event is wrapped with key_data and key_fold "0" and inserted at the front, so a
        // batch [A, B] ends up as [B, A, ...older]. Elements that are not JSON objects give null
        // data and are skipped.
        for (int i = 0; i < eventsArray.length(); i++) {
            try {
                JSONObject tempObj = new JSONObject();
                JSONObject data = eventsArray.optJSONObject(i);

                // The event loses its business-common keys in place before it is stored.
                tempObj.putOpt("key_data", removeBusinessCommon(data));
                tempObj.putOpt("key_fold", "0");

                if (data != null && mNoteList != null) {
                    mNoteList.add(0, tempObj);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes each configured business-common key from the event itself and returns that same
     * object; null input, or no configured keys, returns the input unchanged.
     */
    private JSONObject removeBusinessCommon(JSONObject obj) {
        if (obj == null || EmptyUtil.isEmpty(mBusinessCommonList)) {
            return obj;
        }

        for (String common : mBusinessCommonList) {

            if(TextUtils.isEmpty(common)){
                continue;
            }

            try {
                // JSONObject.get throws for a missing key, so absent keys fall into the catch and
                // are skipped.
                Object commonValue = obj.get(common);
                if (commonValue != null) {
                    obj.remove(common);
                }
            } catch (JSONException e) {
                continue;
            }
        }

        return obj;
    }

    /**
     * 根据eventId或mti过滤
     */
    private void filterEventId() {
        // Search ignores the drop-down choices and matches the trimmed text as a substring of
        // eventid or, failing that, of mti. Empty text leaves the current list untouched.
        if (TextUtils.isEmpty(mEditText.getText())) {
            return;
        }

        if (mNoteSelectList == null) {
            return;
        }

        if (!EmptyUtil.isEmpty(mNoteSelectList)) {
            mNoteSelectList.clear();
        }

        // Trimming happens after the emptiness check, so text of only spaces becomes "" and
        // matches every entry with a non-empty eventid or mti. Example: "12" matches eventid
        // "A123".
        String filterWord = mEditText.getText().toString().trim();
        for (JSONObject jsonObject : mNoteList) {
            if (jsonObject == null) {
                continue;
            }

            JSONObject dataObj = jsonObject.optJSONObject("key_data");
            if (dataObj != null) {
                if (!TextUtils.isEmpty(dataObj.optString(KEY_EVENT_ID)) && dataObj.optString(KEY_EVENT_ID).contains(filterWord)) {
                    mNoteSelectList.add(jsonObject);
                } else if (!TextUtils.isEmpty(dataObj.optString(KEY_MTI)) && dataObj.optString(KEY_MTI).contains(filterWord)) {
                    mNoteSelectList.add(jsonObject);
                }
            }
        }

        mResultAdapter.setItems(mNoteSelectList);
    }

    /**
     * 按照filter过滤
     */
    private void filterNote() {

        // Rebuilds the result list from the two checked indexes, where 0 means "all". Both at 0
        // copies every event; one non-zero index compares only that field; both non-zero require
        // both fields to match, always by exact equality.
        if (mNoteSelectList != null && mNoteSelectList.size() > 0) {
            mNoteSelectList.clear();
        }

        int trackTypeIndex = trackTypeAdapter.getCheckItem();
        int pageTypeIndex = pageTypeAdapter.getCheckItem();

        if (trackTypeIndex == 0 && pageTypeIndex == 0) {
            mNoteSelectList.addAll(mNoteList);
        } else {
            // Example: track index 2 with page index 0 selects events whose tracking_type equals
            // mTrackTypesList.get(2), whatever their pagetype.
            String filterTrack = mTrackTypesList.get(trackTypeIndex);
            String filterPage = mPageTypesList.get(pageTypeIndex);
            if (trackTypeIndex == 0 || pageTypeIndex == 0) {
                if (trackTypeIndex == 0 && pageTypeIndex != 0) {
                    for (JSONObject jsonObject : mNoteList) {
                        if (jsonObject == null) {
                            continue;
                        }

                        JSONObject dataObj = jsonObject.optJSONObject("key_data");
                        if (dataObj != null) {
                            if (!TextUtils.isEmpty(dataObj.optString(KEY_PAGE_TYPE)) && dataObj.optString(KEY_PAGE_TYPE).equals(filterPage)) {
                                mNoteSelectList.add(jsonObject);
                            }
                        }
                    }
                } else if (trackTypeIndex != 0 && pageTypeIndex == 0) {
                    for (JSONObject jsonObject : mNoteList) {
                        if (jsonObject == null) {
                            continue;
                        }

                        JSONObject dataObj = jsonObject.optJSONObject("key_data");
                        if (dataObj != null) {
                            if (!TextUtils.isEmpty(dataObj.optString(KEY_TRACKING_TYPE)) && dataObj.optString(KEY_TRACKING_TYPE).equals(filterTrack)) {
                                mNoteSelectList.add(jsonObject);
                            }
                        }
                    }
                }
            } else {

                for (JSONObject jsonObject : mNoteList) {
                    if (jsonObject == null) {
                        continue;
                    }

                    JSONObject dataObj = jsonObject.optJSONObject("key_data");
                    if (dataObj != null) {
                        if (!TextUtils.isEmpty(dataObj.optString(KEY_TRACKING_TYPE))
                                && dataObj.optString(KEY_TRACKING_TYPE).equals(filterTrack)
                                && !TextUtils.isEmpty(dataObj.optString(KEY_PAGE_TYPE))
                                && dataObj.optString(KEY_PAGE_TYPE).equals(filterPage)) {
                            mNoteSelectList.add(jsonObject);
                        }
                    }
                }
            }
        }

        // Hands the rebuilt list to the adapter, replacing whatever search or filter result was
        // shown before.
        if (mResultAdapter != null) {
            mResultAdapter.setItems(mNoteSelectList);
        }
    }

    /**
     * 设置业务公参
     */
    public void setBusinessCommon(List<String> businessCommonList) {

        // Replaces any earlier keys with a new list. An argument that EmptyUtil reports as empty
        // leaves the list empty, so no keys are stripped. Only events received after this call are
        // affected, because stripping happens in the upload callback.
        mBusinessCommonList = new ArrayList<>();

        if (EmptyUtil.isEmpty(businessCommonList)) {
            return;
        }

        mBusinessCommonList.addAll(businessCommonList);
    }
}
