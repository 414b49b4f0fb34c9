/*
 * Runs an app search on every edit of the query box. An empty query shows the stored recent
 * searches, and a non-empty one filters the leaf menus of the stored menu config by name and lists
 * them. search, loadRecent, saveRecent and showRecent share the result list and a per-user
 * preference entry that holds the recent words. A query is remembered only when an app or the tip
 * is chosen, and the choice is passed to the hosting SearchAppActivity.
 */
package com.cylavik.im.main.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.newVersion.realm.manager.MenuManager;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.newVersion.realm.model.MenuConfig;
import com.cylavik.im.main.newVersion.view.FlowLayout;
import com.cylavik.im.main.presenter.fragment.SearchAppPresenter;
import com.cylavik.im.main.ui.activity.SearchAppActivity;
import com.cylavik.im.main.ui.adapter.SearchAppListAdapter;
import com.cylavik.im.main.ui.widget.search.SearchEditText;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.main.widget.EmptyRecyclerView;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the workspace apps by name. With an empty query it shows the recent searches (a tap
 * searches again) and the secretary tip; with a query, the matching apps followed by the tips row,
 * or the empty row and the tips row when nothing matches. A chosen app goes back to the app center
 * through SearchAppActivity; the secretary tip opens the secretary's conversation the same way.
 * The searched words are kept per user, newest first, at most MAX_RECENT of them.
 */
public class SearchAppFragment extends SuperiorFragment<SearchAppPresenter> implements View.OnClickListener,
        SearchAppListAdapter.OnAppClickListener {

    /**
     * Preference key in the current user's file. Its value is the recent words joined by newlines.
     */
    private static final String KEY_RECENT = "key_search_app_recent";
    private static final String RECENT_SEPARATOR = "\n";
    private static final int MAX_RECENT = 10;

    @BindView(R.id.recycler_view)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.search_edit)
    SearchEditText mSearchEdit;
    @BindView(R.id.cancel_tv)
    TextView mCancelTv;
    @BindView(R.id.tips_layout)
    LinearLayout mTipsLayout;
    @BindView(R.id.recent_flow_layout)
    FlowLayout mRecentFlowLayout;
    @BindView(R.id.recent_search_layout)
    RelativeLayout mRecentSearchLayout;

    /**
     * Reused by each search: it is cleared, filled with the matches, then given one or two extra
     * rows.
     */
    private final List<Menu> mResult = new ArrayList<>();

    public static SearchAppFragment newInstance() {
        return new SearchAppFragment();
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_search_app;
    }

    @Override
    protected void renderViewTree() {
        hideNavigationBar();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches on each change after trimming, so a query of spaces alone counts as
                // empty and brings back the recent list.
                search(s.toString().trim());
            }
        });
        mSearchEdit.requestFocus();
        // The screen opens in the empty-query state.
        search("");
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_tv) {
            CommonUtils.getInstance().hideKeyboard(mActivity);
            mActivity.finish();
        } else if (id == R.id.delete_search_img) {
            // Writing an empty string clears every recent word, and showRecent then hides both
            // recent views.
            PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), KEY_RECENT, "");
            showRecent();
        } else if (id == R.id.secretary_tv) {
            onAppClicked(true, null);
        }
    }

    @Override
    public void onAppClicked(boolean tips, Menu menu) {
        // The query still in the box is stored before leaving, whichever row was tapped.
        String query = mSearchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(query)) {
            saveRecent(query);
        }
        // The secretary tip gets its menu from the presenter. If nothing comes back, or the host
        // is not SearchAppActivity, the tap only records the query.
        Menu chosen = tips ? mPresenter.createConversationMenu() : menu;
        if (chosen != null && mActivity instanceof SearchAppActivity) {
            ((SearchAppActivity) mActivity).onAppClicked(chosen);
        }
    }

    private void search(String query) {
        if (TextUtils.isEmpty(query)) {
            mTipsLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            showRecent();
            return;
        }
        mTipsLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mResult.clear();
        // Matching is a case-insensitive substring test: with Locale.ROOT, the query "MAIL"
        // matches a menu named "Webmail".
        String lower = query.toLowerCase(Locale.ROOT);
        // The menu config is read anew on each search. Without a config or its leaf menus, nothing
        // matches.
        MenuConfig config = new MenuManager().findMenuConfig();
        if (config != null && config.getLeafMenus() != null) {
            for (Menu menu : config.getLeafMenus()) {
                if (menu != null && menu.getName() != null
                        && menu.getName().toLowerCase(Locale.ROOT).contains(lower)) {
                    mResult.add(menu);
                }
            }
        }
        // lastPosition is the index of the last real match, taken before the extra rows are added.
        // With 3 matches it is 2 and the tips row lands at 3. With none it is -1, the empty row
        // lands at 0 and the tips row at 1.
        int lastPosition = mResult.size() - 1;
        if (mResult.isEmpty()) {
            mResult.add(mPresenter.getFirstMenu());
        }
        mResult.add(mPresenter.getSecondMenu());
        SearchAppListAdapter adapter = new SearchAppListAdapter(mContext, mResult, query, lastPosition);
        adapter.setAppClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    private List<String> loadRecent() {
        List<String> words = new ArrayList<>();
        // Splitting on the newline and dropping empty pieces turns a missing or cleared entry into
        // an empty list.
        String saved = PreferenceManager.getInstance().getString(AccountCacheInfo.getCurrentUserFile(), KEY_RECENT);
        if (!TextUtils.isEmpty(saved)) {
            for (String word : saved.split(RECENT_SEPARATOR)) {
                if (!TextUtils.isEmpty(word)) {
                    words.add(word);
                }
            }
        }
        return words;
    }

    private void saveRecent(String query) {
        List<String> words = loadRecent();
        // remove drops an earlier equal word, so no word is stored twice, and the new word goes
        // first. For example, stored "a","b" with query "b" gives "b","a".
        words.remove(query);
        words.add(0, query);
        // Beyond MAX_RECENT the oldest words at the end are dropped, so an eleventh word pushes
        // out the tenth.
        while (words.size() > MAX_RECENT) {
            words.remove(words.size() - 1);
        }
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), KEY_RECENT,
                TextUtils.join(RECENT_SEPARATOR, words));
    }

    private void showRecent() {
        List<String> words = loadRecent();
        mRecentFlowLayout.removeAllViews();
        // When there are no words, both the header and the flow layout hide.
        mRecentSearchLayout.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
        mRecentFlowLayout.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
        // Chips are built in code with 12dp by 5dp padding and a 14dp rounded background.
        int padH = ScreenUtil.getInstance().dp2px(12);
        int padV = ScreenUtil.getInstance().dp2px(5);
        for (final String word : words) {
            TextView wordTv = new TextView(mContext);
            wordTv.setText(word);
            wordTv.setSingleLine();
            wordTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            wordTv.setTextColor(Color.parseColor("#383F46"));
            wordTv.setPadding(padH, padV, padH, padV);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#F2F3F5"));
            bg.setCornerRadius(ScreenUtil.getInstance().dp2px(14));
            wordTv.setBackground(bg);
            wordTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the text fires the watcher, so a tap runs the search at once. The
                    // cursor is then moved to the end.
                    mSearchEdit.setText(word);
                    mSearchEdit.setSelection(word.length());
                }
            });
            mRecentFlowLayout.addView(wordTv);
        }
    }
}
