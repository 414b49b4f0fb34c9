/*
 * Lists the members of one conversation for picking. In the default mode the picked member goes
 * back to the chat screen as a mention. When mComeFrom is 4101 the pick is a new group owner,
 * confirmed through a dialog. setGroupId and setComeFrom must be called before the views are
 * built, because the title, the list contents and the click handling all read them. The base
 * class's two-list search is replaced by a single list that the adapter filters in place.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.presenter.fragment.BaseAtMemberListPresenter;
import com.cylavik.im.main.ui.adapter.AtMemberAdapter;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.ui.widget.search.SearchShowView;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;

import java.util.List;

public class AtMemberFragment extends BaseAtMemberListFragment
		implements AdapterView.OnItemClickListener {
	private AtMemberAdapter mMemberListAdapter;
	private ListView mContactListView;
	private TextView mNoResultsTip;
	private SearchShowView mSearchShowView;
	private UserEntity mAtAllUser;
	private long mConvId;
	private int mComeFrom;
	/**
	 * Sent back when the title bar's left button is pressed. It stays 0 unless a member was picked
	 * for the chat screen.
	 */
	private int mResultCode;

	@Override
	protected void inject() {
		getFragmentComponent().inject(this);
	}

	/**
	 * Does not call super, so the base class's search list, search empty view and last-title view
	 * stay unset; only the contact list is used.
	 */
	@Override
	protected void initViews() {
		mContactListView = (ListView) mCurView.findViewById(R.id.all_contact_list);
		mSearchShowView = (SearchShowView) mCurView.findViewById(R.id.top_search_view);
		mNoResultsTip = (TextView) mCurView.findViewById(R.id.tv_no_results);
		handleTitleBar();
		mContactListView.setEmptyView(mNoResultsTip);
	}

	private void handleTitleBar() {

		// mComeFrom is read here, so setComeFrom must already have been called.
		if (mComeFrom == 4101) {
			showTitleBar(getString(R.string.select_group_new_owner), getString(R.string.cancel),
					"", 0, 0);
		} else {
			showTitleBar(getString(R.string.select_remind_member), getString(R.string.cancel),
					"", 0, 0);
		}
	}

	@Override
	protected void executeBtnLeftEvent() {
		getActivity().setResult(mResultCode);
		getActivity().finish();
	}

	@Override
	protected void initAdapter() {
		// 增加@所有人
		mAtAllUser = new UserEntity();
		mAtAllUser.setUin(-1001L);
		mAtAllUser.setName(getString(R.string.all_people));

		mSearchShowView.setVisibility(View.VISIBLE);
		// The list comes from the presenter for mConvId, so setGroupId must come first.
		List<PeerEntity> peerEntityList = mPresenter.getConversationMembers(mConvId);
		// In owner-transfer mode no extra entries are added, so the all-people entry can never be
		// chosen as owner.
		if(mComeFrom != 4101) {
			// 如果有官方服务号和机器人把官方服务号和机器人强制拍到最前面
			List<PeerEntity> specialEntities = mPresenter.getOfficialAndRobotMembers(mConvId);
			if (specialEntities != null && specialEntities.size() > 0) {
				// Inserting the special members at 0 and then the all-people entry at 0 gives, for
				// members [A, B] and specials [S], the order [all, S, A, B].
				peerEntityList.addAll(0, specialEntities);
			}
			// The all-people entry is added only when there is at least one member.
			if (peerEntityList != null && !peerEntityList.isEmpty()) {
				peerEntityList.add(0, mAtAllUser);
			}
		}

		mMemberListAdapter = new AtMemberAdapter(peerEntityList);
		mContactListView.setAdapter(mMemberListAdapter);
		mContactListView.setOnItemClickListener(this);
	}

	@Override
	protected void setListener() {
		// Replaces the base listener without calling super, so the base input filter and list
		// switching do not apply. Clearing the box restores the full list; any other key filters
		// it with mode 3.
		mSearchShowView.mEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimming makes whitespace-only input count as empty.
				String key = s.toString().trim();
				if (TextUtils.isEmpty(key)) {
					// 更新数据为自己原始数据已对应UNDO!
					mMemberListAdapter.recover();
				} else {
					mMemberListAdapter.onSearch(key, 3);
				}
			}
		});


		mContactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//滚动的时候当键盘在显示，隐藏键盘
				InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Any change of scroll state hides the keyboard of the search box.
				inputMethodManager.hideSoftInputFromWindow(mSearchShowView.mEt.getWindowToken(), 0);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The adapter is released both here and in onLowMemory.
		mMemberListAdapter.release();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is looked up in the adapter, so after a search it refers to the filtered
		// items.
		PeerEntity peerEntity = (PeerEntity) mMemberListAdapter.getItem(position);
		String name = peerEntity.getName();
		if (mComeFrom == 4101) {
			// 群主弹出确认窗口
			showConfirmDialog(peerEntity, name);
		} else {
			// 聊天窗口只返回数据
			backChatFragment(peerEntity, name);
		}
	}

	/**
	 * @param peerEntity
	 * @Brief 群主转让弹出窗口
	 */
	private void showConfirmDialog(final PeerEntity peerEntity, final String name) {
		// With a null peer nothing is shown. The owner change is requested only after the user
		// confirms, with a progress dialog shown and the keyboard hidden first.
		if (peerEntity != null) {
			GGDialog.showChangeGroupOwnerDialog(mActivity, name, AvatarHelper.getInstance().getPeerAvatar(peerEntity), new Runnable() {
				@Override
				public void run() {
					CommonUtils.getInstance().hideKeyboard(mActivity);
					showProgressDialog();
					mPresenter.changeGroupOwner(peerEntity.getEntityId(), mConvId);
				}
			});
		}
	}


	/**
	 * @Brief 从聊天窗口进入只返回数据
	 */
	private void backChatFragment(PeerEntity peerEntity, String name) {
		// Returns the member's id under "user_id" and the name under "username" with the chat
		// result code, then closes the activity; mResultCode keeps that code too.
		Intent intent = new Intent();
		intent.putExtra("user_id", peerEntity.getEntityId());
		intent.putExtra("username", name);
		mResultCode = ChatFragment.RESULT_CODE_AT_MEMBER;
		getActivity().setResult(mResultCode, intent);
		getActivity().finish();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mMemberListAdapter.release();
	}

	public void setGroupId(long convId) {
		this.mConvId = convId;
	}

	public void setComeFrom(int comeFrom) {
		mComeFrom = comeFrom;
	}
}
