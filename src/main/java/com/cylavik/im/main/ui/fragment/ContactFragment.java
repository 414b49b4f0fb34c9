/*
 * Lists the members of one department (users, groups and sub-departments) as a picker inside
 * ContactsActivity. initAdapter copies mPeerList from the parent list fragment into a
 * ContactAdapter, shows a hint when there are no entries and titles the page with the department's
 * name. Tapping a user either hands its id to ContactsActivity or, when that activity's type is 1,
 * confirms and returns the user as a card result. Tapping a department asks the activity to open
 * it. The right title button leaves for the main screen that matches the account type.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.activity.ContactsActivity;
import com.cylavik.im.main.ui.activity.DirectorsMainActivity;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.cylavik.im.main.ui.adapter.ContactAdapter;
import com.cylavik.im.main.ui.listener.OnListItemInteractionListener;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.WaterMarkUtils;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.DepartmentEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends AbsMemberListFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @BindView(R.id.tv_no_user_tips)
    TextView mNoUserTips;

    public ContactFragment(){}

    public ContactFragment(long uid) {
        super(uid);
    }

    @Override
    protected void executeBtnLeftEvent() {
        mActivity.onBackPressed();
    }

    @Override
    protected void executeBtnRightEvent() {
        // The main screen depends on the account: special person types go to
        // DirectorsMainActivity, all others to MainActivity.
        Intent intent = null;
        if (AccountCacheUtils.getInstance().isSpecialPersonType()) {
            intent = new Intent(mActivity, DirectorsMainActivity.class);
        } else {
            intent = new Intent(mActivity, MainActivity.class);
        }
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of that screen and clears the
        // activities above it; the extra value 3 travels with it under back_to_main_location.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("back_to_main_location", 3);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.exit_in,R.anim.exit_out);
        getActivity().finish();
    }

    /**
     * Set in onAttach from the host context and cleared in onDetach.
     */
    private OnListItemInteractionListener mListener;

    @Override
    protected void initAdapter() {
        mNoUserTips = mCurView.findViewById(R.id.tv_no_user_tips);
        // The adapter gets its own list object, so later changes to the list held in mPeerList are
        // not seen by it.
        final List<PeerEntity> peerList = new ArrayList<>();
        peerList.clear();
        if (null != mPeerList) {// 数据
            peerList.addAll(mPeerList);
        }

        // The hint is only ever turned on here, never hidden again.
        if (peerList.size() <= 0) {
            mNoUserTips.setVisibility(View.VISIBLE);
        }

        mMemberListAdapter = new ContactAdapter(peerList);
        mContactListView.setAdapter((ContactAdapter) mMemberListAdapter);
        mContactListView.setOnItemClickListener(this);
        mContactListView.setOnItemLongClickListener(this);

        String departName = "";
        try {
            // Department id 100000 gets a fixed title; any other id is looked up, and a null
            // lookup result is caught below and leaves the title empty.
            if(mCurDepartId == 100000){
                departName = "示例集团";
            }else{
                departName = (DataManager.getInstance().getDepartment(mCurDepartId)).getName();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.printErrStackTrace(getLogTag(), e, "");
        }
        // Names longer than 8 characters keep their first 8 plus "...". An 8-character "ABCDEFGH"
        // stays "ABCDEFGH".
        if (departName.length() > 8) {
            departName = departName.substring(0, 8) + "...";
        }
        showTitleBar(departName, "", "关闭", R.drawable.icon_back_new, 0);
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnListItemInteractionListener, otherwise attaching
        // throws.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PeerEntity peer = (PeerEntity) mMemberListAdapter.getItem(position);
        // The fragment assumes its activity is a ContactsActivity, whose conversation id selects
        // the conversation shown in the forward dialog.
        final ConversationEntity conversation = ConversationManager.getInstance().getConversationById(((ContactsActivity) getActivity()).getConvId());
        if (peer instanceof GroupEntity) {

        } else if (peer instanceof UserEntity) {
            // Type 1 turns a user tap into sending a contact card; any other type passes code 101
            // with the user's id to the activity.
            if (((ContactsActivity) getActivity()).getType() != 1) {
                ((ContactsActivity) getActivity()).onItemClick(101, peer.getEntityId());
            } else {
                // The Runnable puts the conversation id, type 106 and the user's uin into an
                // Intent, sets it as the result with ChatFragment.RESULT_CODE_CARD and finishes
                // the activity.
                GGDialog.showForwardTipsDialog(getContext(), conversation,
                        "[名片]" + ((UserEntity) peer).getName(),
                        new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.putExtra("conversation_id", conversation.getConvId());
                                intent.putExtra("conversatino_type",106);
                                intent.putExtra("CARD_CONTENT",((UserEntity)peer).getUin());
                                getActivity().setResult(ChatFragment.RESULT_CODE_CARD, intent);
                                getActivity().finish();


                            }
                        });
            }

        } else if (peer instanceof DepartmentEntity) {
            ((ContactsActivity) getActivity()).onItemClick(301, peer.getEntityId());
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so no item click follows it.
        mMemberListAdapter.getItem(position);
        return true;
    }

    @Override
    protected void renderViewTree() {
        super.renderViewTree();
        // The watermark with the account's user name is drawn over the list only after the base
        // class has rendered the view tree.
        new WaterMarkUtils().applyWatermark(mContactListView, mContext, AccountCacheInfo.getUserName(), R.color.colorChatList);
    }
}
