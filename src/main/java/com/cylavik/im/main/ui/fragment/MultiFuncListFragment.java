/*
 * Shows the contact list with a search bar header and one fixed "组织结构" department row. Tapping the
 * search bar hands a SearchObject to the hosting activity through OnListItemInteractionListener,
 * tapping a department row opens the organization tree through MainActivity, and long presses are
 * swallowed. The host must implement that listener, which onAttach enforces.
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
import com.cylavik.im.main.ui.activity.MainActivity;
import com.cylavik.im.main.ui.adapter.MultiFuncListAdapter;
import com.cylavik.im.main.ui.listener.OnListItemInteractionListener;
import com.cylavik.im.model.entity.DepartmentEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.statistics.StatisticsManager;
import com.cylavik.im.statistics.annotation.StatisticsClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录list的展示，可以进行组织结构切换
 */
public class MultiFuncListFragment extends AbsMemberListFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {


    @BindView(R.id.tv_no_user_tips)
    TextView mNoUserTips;
    private OnListItemInteractionListener mListener;
    private View mTopSearchBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive clicks, since the search bar click calls
        // mListener without a null check.
        if (context instanceof OnListItemInteractionListener) {
            mListener = (OnListItemInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListItemInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment keeps no reference to the departed activity.
        mListener = null;
    }

    @Override
    protected void initAdapter() {
        showTitleBar("\u901a\u8baf\u5f55"
                , "", ""
                , 0
                , 0);
        mNoUserTips = mCurView.findViewById(R.id.tv_no_user_tips);
        List<PeerEntity> list = new ArrayList<>();
        // The list holds a single placeholder department built with -1 values rather than loaded
        // members.
        list.add(new DepartmentEntity(-1L, "组织结构", -1L));
        mMemberListAdapter = new MultiFuncListAdapter(list);
        mContactListView.setOnItemClickListener(this);
        mContactListView.setOnItemLongClickListener(this);
        mTopSearchBar = LayoutInflater.from(getContext()).inflate(R.layout.view_search_click_bar, null);
        // Adds the search bar only when the list has no header yet, so a repeated initAdapter call
        // does not stack a second one.
        if (mContactListView.getHeaderViewsCount() <= 0) {
            mContactListView.addHeaderView(mTopSearchBar);
        }
        mContactListView.setAdapter(mMemberListAdapter);

        mTopSearchBar.setOnClickListener(new View.OnClickListener() {
            @StatisticsClick(eventId = "CLICK_SEARCH")
            @Override
            public void onClick(View v) {
                // Position 0 matches the search header's slot in the list.
                mListener.onItemClick(0, new SearchObject());
            }
        });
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
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the search header
        PeerEntity peerEntity = (PeerEntity) mMemberListAdapter.getItem(position - 1);
        if (peerEntity instanceof DepartmentEntity) {
            // Only the placeholder row's name triggers the organization click statistic; every
            // department row still opens the tree.
            if ("组织结构".equals(peerEntity.getName())) {
                StatisticsManager.getInstance().onEvent(getActivity(), "CLICK_ORGANIZATION");
            }
            ((MainActivity) getActivity()).onItemClick(0, new OrgTreeEntity(2));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true marks long presses as consumed, so nothing else acts on them.
        return true;
    }
}
