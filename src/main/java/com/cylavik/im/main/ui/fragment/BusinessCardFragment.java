/*
 * Shows a member list headed by a tappable search bar. Outside select mode (host ContactsActivity
 * with type 1) the list holds one department row; in select mode it starts empty and the
 * search-empty view is shown. Taps go to the host activity through OnListItemInteractionListener.
 * The search bar sends a SearchObject, and a department row sends either a long id or an
 * OrgTreeEntity, depending on the mode. onAttach must run before any tap, because it stores the
 * listener that the search bar uses and rejects hosts that lack the interface.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.entity.OrgTreeEntity;
import com.cylavik.im.main.model.entity.SearchObject;
import com.cylavik.im.main.model.helper.PeerHelper;
import com.cylavik.im.main.ui.activity.ContactsActivity;
import com.cylavik.im.main.ui.adapter.MultiFuncListAdapter;
import com.cylavik.im.main.ui.listener.OnListItemInteractionListener;
import com.cylavik.im.model.entity.DepartmentEntity;
import com.cylavik.im.model.entity.PeerEntity;

import java.util.ArrayList;
import java.util.List;

public class BusinessCardFragment
        extends AbsMemberListFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @BindView(R.id.tv_no_user_tips)
    TextView mNoUserTips;


    private View mTopSearchBar;

    private OnListItemInteractionListener mListener;

    @Override
    protected void renderViewTree() {
        super.renderViewTree();
        // In select mode the title bar gets the choose-card title and a cancel text; in other
        // modes the bar keeps whatever the superclass rendered.
        if (null != mActivity && mActivity instanceof ContactsActivity && ((ContactsActivity) mActivity).getType() == 1) {
            showTitleBar(mActivity.getString(R.string.choose_business_card), mActivity.getString(R.string.cancel), null, 0, 0);
        }
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time means a host without the interface is reported before any tap can
        // reach mListener.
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
        // Drops the host reference taken in onAttach, so the fragment does not keep a detached
        // activity.
        mListener = null;
    }

    @Override
    protected void initAdapter() {
        mNoUserTips = (TextView) mCurView.findViewById(R.id.tv_no_user_tips);
        List<PeerEntity> peerList = new ArrayList<>();
        // Outside select mode this department row, with id -1, is the list's only entry, and
        // tapping it sends the host an OrgTreeEntity.
        PeerEntity peerEntity = PeerHelper.getInstance().createDepartment(-1, "组织结构", -1);
        peerList.add(peerEntity);

        // In select mode the list starts empty
        if (mActivity instanceof ContactsActivity && ((ContactsActivity) mActivity).getType() == 1) {
            peerList.clear();
            // The list has no rows in select mode, so the empty view is made visible in their
            // place.
            mSearchEmptyView.setVisibility(View.VISIBLE);
        }

        mMemberListAdapter = new MultiFuncListAdapter(peerList);
        mContactListView.setAdapter((MultiFuncListAdapter) mMemberListAdapter);
        mContactListView.setOnItemClickListener(this);
        mContactListView.setOnItemLongClickListener(this);

        mTopSearchBar = LayoutInflater.from(getContext()).inflate(R.layout.
                view_search_click_bar, null);
        // The header is added only once, so the list positions stay shifted by exactly one even if
        // initAdapter runs again on the same list view.
        if (mContactListView.getHeaderViewsCount() <= 0) {
            mContactListView.addHeaderView(mTopSearchBar);
        }

        mTopSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search bar passes a fresh SearchObject to the host, which decides what to
                // show next.
                mListener.onItemClick(0, new SearchObject());
            }
        });
        TextView search = (TextView) mTopSearchBar.findViewById(R.id.tv_search_bar);
        // The null check tolerates a search-bar layout that has no tv_search_bar text.
        if (null != search) {
            search.setText(getActivity().getString(R.string.business_card_search_hint));
        }
    }

    @Override
    protected void executeBtnLeftEvent() {
        mActivity.onBackPressed();
    }

    @Override
    protected void executeBtnRightEvent() {
        mActivity.finish();
    }

    @Override
    protected void executeTvLeftEvent() {
        if (null != mActivity && !mActivity.isFinishing()) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is shifted by the search bar header
        PeerEntity entity = (PeerEntity) mMemberListAdapter.getItem(position - 1);
        // Only department rows react. With the header at list position 0, a tap on position 1
        // reads adapter index 0, the default row. In select mode the host receives the long
        // 100000L; otherwise it receives an OrgTreeEntity built with 2.
        if (entity instanceof DepartmentEntity) {
            if (mActivity instanceof ContactsActivity && ((ContactsActivity) mActivity).getType() == 1) {
                ((OnListItemInteractionListener) mActivity).onItemClick(0, 100000L);
            } else {
                ((OnListItemInteractionListener) mActivity).onItemClick(0, new OrgTreeEntity(2));
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
