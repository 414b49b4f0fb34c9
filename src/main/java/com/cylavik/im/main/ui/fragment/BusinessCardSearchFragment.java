/*
 * Runs the business-card search screen. Typing filters a SearchPeerAdapter; clearing the field
 * calls recover and shows the empty layout; cancel hides the keyboard and sends the host a
 * CancelSearchObject. renderViewTree creates the adapter with mListener, so onAttach must already
 * have stored the host. renderViewTree then wires the listeners and opens the keyboard on the
 * search field. The keyboard is hidden again on any scroll-state change, on cancel and in onPause.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.entity.CancelSearchObject;
import com.cylavik.im.main.presenter.fragment.BusinessCardSearchPresenter;
import com.cylavik.im.main.ui.activity.ContactsActivity;
import com.cylavik.im.main.ui.adapter.SearchPeerAdapter;
import com.cylavik.im.main.ui.listener.OnListItemInteractionListener;
import com.cylavik.im.main.ui.widget.search.SearchEditText;
import com.cylavik.im.main.utils.SearchEditFilter;

public class BusinessCardSearchFragment extends SuperiorFragment<BusinessCardSearchPresenter> {

    @BindView(R.id.tv_cancel_search)
    TextView mBtnCancel;

    @BindView(R.id.set_search)
    SearchEditText mTopSearchEdit;

    @BindView(R.id.list)
    ListView mSearchResultList;

    @BindView(R.id.tv_no_results)
    View mNoResultsTip;

    @BindView(R.id.ll_empty_layout)
    LinearLayout mEmptyLayout;

    /**
     * Created only when null in renderViewTree, so the same adapter instance is reused if that
     * method runs again.
     */
    protected SearchPeerAdapter mAdapter;

    protected OnListItemInteractionListener mListener;

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_search;
    }

    /**
     * Called from renderViewTree after the adapter is set; the text watcher uses mAdapter, so the
     * adapter must exist before any text change.
     */
    private void setListener() {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                mListener.onItemClick(0, new CancelSearchObject());
            }
        });
        // Replaces any existing input filters with a single SearchEditFilter, which screens typed
        // text before the watcher sees it.
        mTopSearchEdit.setFilters(new InputFilter[]{new SearchEditFilter()});
        mTopSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input of only spaces counts as empty: "  " becomes "" and calls
                // recover instead of searching.
                String key = s.toString().trim();
                if (TextUtils.isEmpty(key)) {
                    if (mEmptyLayout != null) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    mAdapter.recover();
                } else {
                    if (mEmptyLayout != null) {
                        mEmptyLayout.setVisibility(View.GONE);
                    }
                    mAdapter.onSearch(key, 1);
                }
            }
        });

        mSearchResultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll-state change, including the start of a drag, hides the keyboard so it
                // does not cover the results.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mTopSearchEdit.getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListItemInteractionListener) {
            mListener = (OnListItemInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListItemInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Hides the soft keyboard for the window that holds the search field, using that field's
     * window token.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTopSearchEdit.getWindowToken(), 0);
    }

    @Override
    protected void executeBtnLeftEvent() {
        mActivity.onBackPressed();
    }

    @Override
    protected void executeTvLeftEvent() {
        if (null != mActivity && !mActivity.isFinishing()) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding on pause keeps the keyboard from staying open over whatever screen comes next.
        hideKeyboard();
    }

    @Override
    protected void renderViewTree() {
        if (null != mActivity && mActivity instanceof ContactsActivity && ((ContactsActivity) mActivity).getType() == 1) {
            // In select mode the title bar shows a back icon with no left-hand text.
            showTitleBar(mActivity.getString(R.string.choose_business_card), "", null, R.drawable.icon_back_new, 0);
        }
        if (mAdapter == null) {
            // mListener here is the host stored in onAttach; the adapter sends result taps to it.
            mAdapter = new SearchPeerAdapter(mListener, true, false);
        }
        mSearchResultList.setAdapter(mAdapter);
        // setEmptyView makes the ListView show mNoResultsTip in place of the list whenever the
        // adapter has no items.
        mSearchResultList.setEmptyView(mNoResultsTip);
        setListener();
        mTopSearchEdit.setHint(getActivity().getString(R.string.business_card_search_hint));
        // Focus is requested before the keyboard is forced open, so typing lands in the search
        // field. The show is posted: the keyboard opens only for a field already in the window.
        mTopSearchEdit.requestFocus();
        final View edit = mTopSearchEdit;
        edit.post(() -> ((InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit, InputMethodManager.SHOW_FORCED));
    }
}
