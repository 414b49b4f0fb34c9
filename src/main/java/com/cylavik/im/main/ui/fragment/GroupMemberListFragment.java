/*
 * Shows the members of one group in a vertical RecyclerView and refreshes it whenever the
 * DataManager singleton notifies its observers. The group id arrives through the fragment
 * arguments and is read in renderViewTree. It is then used to load members through the presenter
 * and is passed on to the member search screen. The host activity must implement
 * GroupManagerFragment.TransitionListener, which is handed to the adapter and to the title bar's
 * right-button menu. Observer registration lasts from renderViewTree until onDestroyView.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.contract.fragment.GroupMemberListContract;
import com.cylavik.im.main.presenter.fragment.GroupMemberListPresenter;
import com.cylavik.im.main.ui.activity.GroupSelectMembersActivity;
import com.cylavik.im.main.ui.activity.SearchGroupMemberActivity;
import com.cylavik.im.main.ui.adapter.GroupMemberRecyclerViewAdapter;
import com.cylavik.im.main.ui.widget.BottomMenuDialog;
import com.cylavik.im.model.entity.UserEntity;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * A fragment representing a list of group members.
 */
public class GroupMemberListFragment extends SuperiorFragment<GroupMemberListPresenter> implements Observer, GroupMemberListContract.View {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is null outside that window.
     */
    private GroupManagerFragment.TransitionListener mListener;
    /**
     * Stays zero until renderViewTree reads the arguments, and remains zero when no arguments were
     * set.
     */
    private  long mGroupId;
    private GroupMemberRecyclerViewAdapter mAdapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public GroupMemberListFragment() {
    }

    /**
     * Stores the group id as a long under ARG_COLUMN_COUNT so it survives fragment re-creation;
     * renderViewTree reads it back from the same key.
     */
    public static GroupMemberListFragment newInstance(long groupId) {
        GroupMemberListFragment fragment = new GroupMemberListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_COLUMN_COUNT, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_group_member_list;
    }

    @Override
    protected void executeBtnLeftEvent() {
        getActivity().onBackPressed();
    }

    @Override
    protected void executeBtnRightEvent() {
        showForwardDialog();
    }

    private void showForwardDialog() {
        BottomMenuDialog dialog = null;
        // Only owners get the second, removal entry, so the position 1 branch below can only be
        // reached by an owner.
        if (mPresenter.isOwner()) {
            dialog = new BottomMenuDialog(getActivity(), new String[]{"添加成员", "移除成员"});
        } else {
            dialog = new BottomMenuDialog(getActivity(), new String[]{"添加成员"});
        }
        dialog.setOnItemClickListener(new BottomMenuDialog.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // Both entries open GroupSelectMembersActivity through the host listener and
                // differ only in function_type: position 0 sends 2, position 1 sends 3.
                switch (position) {
                    case 0:
                        bundle.putInt("function_type", 2);
                        mListener.onTransitActivity(GroupSelectMembersActivity.class, bundle);
                        break;
                    case 1:
                        bundle.putInt("function_type", 3);
                        mListener.onTransitActivity(GroupSelectMembersActivity.class, bundle);
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so mListener is known to be non-null while the fragment is
        // attached.
        if (context instanceof  GroupManagerFragment.TransitionListener) {
            mListener = (GroupManagerFragment.TransitionListener)context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the registration made in renderViewTree, so the singleton stops calling update
        // once this fragment's views are gone.
        DataManager.getInstance().deleteObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected void renderViewTree() {
        // Registration happens before mAdapter is assigned, and update copes with this through its
        // null check.
        DataManager.getInstance().addObserver(this);
        if (getArguments() != null) {
            mGroupId = getArguments().getLong(ARG_COLUMN_COUNT);
        }
        TextView tv= (TextView) mCurView.findViewById(R.id.tv_search_bar);
        tv.setText("搜索");
        RecyclerView recyclerView = (RecyclerView) mCurView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives the group id, the presenter's member list for that group and the
        // host listener.
        mAdapter = new GroupMemberRecyclerViewAdapter(mGroupId,mPresenter.loadMembers(mGroupId), mListener);
        recyclerView.setAdapter(mAdapter);
      LinearLayout search_bar = (LinearLayout) mCurView.findViewById(R.id.layout_search_bar);
        // The divider under the search bar is hidden; the whole search bar is made clickable below
        // and opens the search screen.
        mCurView.findViewById(R.id.v_split).setVisibility(View.GONE);
      search_bar.setClickable(true);
      search_bar.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              Intent intent = new Intent(getActivity(), SearchGroupMemberActivity.class);
              // The search screen receives the same group id under the key GROUPID.
              intent.putExtra("GROUPID",mGroupId);
              startActivity(intent);
              mActivity.overridePendingTransition(R.anim.enter_in, com.cylavik.im.main.R.anim.enter_out);
          }
      });

    }

    @Override
    public void update(Observable o, Object arg) {
        // Runs on every DataManager notification: it reloads members through the presenter,
        // discarding the returned list here, then redraws the whole list.
        mPresenter.loadMembers(mGroupId);
        updateTitle(mPresenter.getMemberCount());
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }



    @Override
    public void updateTitle(int memberCount) {
        // The right button set here is the one that executeBtnRightEvent turns into the add/remove
        // member menu.
        showTitleBar("群成员", "", "添加", Color.TRANSPARENT, Color.parseColor("#ff00c999"), R.drawable.icon_back_new, 0);
    }

    @Override
    public void updateMember(List<UserEntity> members, String groupName) {
    }
}
