/*
 * Hosts a drill-down of contact fragments in one container and routes the list clicks they report
 * back to this activity. renderViewTree reads a mode and a conversation id from the intent and
 * shows a root fragment. Each drill-down pushes the visible fragment onto mFragmentStack and adds
 * a new one over it with a back-stack entry, and onBackPressed unwinds one level at a time.
 * mCurFragment and mFragmentStack must change in step with every FragmentManager transaction.
 * Choosing a UserEntity sends it back to the caller as a card result, while a PeerEntity click of
 * type 102 opens a chat.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Intent;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.entity.CancelSearchObject;
import com.cylavik.im.main.model.entity.OrgTreeEntity;
import com.cylavik.im.main.model.entity.SearchObject;
import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.activity.ContactsPresenter;
import com.cylavik.im.main.ui.fragment.BusinessCardContactFragment;
import com.cylavik.im.main.ui.fragment.BusinessCardFragment;
import com.cylavik.im.main.ui.fragment.BusinessCardSearchFragment;
import com.cylavik.im.main.ui.fragment.ChatFragment;
import com.cylavik.im.main.ui.fragment.UserInfoFragment;
import com.cylavik.im.main.ui.listener.OnListItemInteractionListener;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;

import java.util.Stack;

public class ContactsActivity extends SuperiorActivity<ContactsPresenter> implements OnListItemInteractionListener{

    /**
     * Mode read from the "business_card" extra. A value of 1 picks BusinessCardFragment as the
     * root and also skips relaunching a main screen on exit; any other value, including the
     * default 0, uses BusinessCardContactFragment.
     */
    private int mType;
    /**
     * Conversation id read from the "CONVID" extra, default 0. It is used to look up the group for
     * nicknames and the conversation a chosen card is forwarded to.
     */
    private long mConvId;
    private Fragment mCurFragment;
    /**
     * Fragments covered by mCurFragment, most recent on top. Its size is the number of levels back
     * can unwind before the activity finishes.
     */
    private Stack<Fragment> mFragmentStack;
    /**
     * Stays null unless DataManager returns a group for mConvId, and is passed to getGroupNickname
     * as it is.
     */
    private GroupEntity mGroupEntity;

    @Override
    protected void inject() {
        getActivityComponent().injectContactsActivity(this);
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_contacts;
    }

    @Override
    protected void renderViewTree() {

        mType = getIntent().getIntExtra("business_card", 0);
        mConvId = getIntent().getLongExtra("CONVID", 0);
        // The stack must exist before transactionFragment runs, although that method also
        // tolerates null.
        mFragmentStack = new Stack<>();
        transactionFragment();
        GroupEntity groupEntity = DataManager.getInstance().getGroup(mConvId);
        if (groupEntity != null) {
            mGroupEntity = groupEntity;
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        transactionFragment();
    }

    /**
     * Search replaces the container without touching mCurFragment, so putting mCurFragment back
     * restores the level that was showing. No back-stack entry is added and mFragmentStack is left
     * unchanged.
     */
    private void return2MainUI(){
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, mCurFragment).commitAllowingStateLoss();
    }

    /**
     * Drops every recorded level and builds a fresh root from mType, seeded with DataManager's
     * lastSyncTime when it is a contact list. The root is committed with its own back-stack entry.
     * onNewIntent calls this again to reset the view.
     */
    private void transactionFragment() {
        while (mFragmentStack != null && !mFragmentStack.isEmpty()){
            mFragmentStack.pop();
        }
        if (mType == 1){
            mCurFragment = new BusinessCardFragment();
        }else {
            mCurFragment = new BusinessCardContactFragment(DataManager.getInstance().lastSyncTime);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment_content, mCurFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onItemClick(int itemType, Object object) {
        // Long ids split two ways: itemType 101 opens a user profile, and any other type drills
        // into a contact list for that id.
        if (object instanceof Long) {
            if (itemType == 101) {
                //个人信息头像点击
                //管理员不可点击
                if (UserInfoUtils.getInstance().isManagerUid((long) object)) {
                    return;
                }
                UserEntity userEntity  = DataManager.getInstance().getUser((long) object);
                // A user whose position is privileged only gets a toast, and no fragment is
                // pushed.
                if(userEntity!=null&& PullConfigUtils.getInstance().isPositionPrivileged(userEntity.getPositionId())){
                    ToastUtils.showShortText(this, getString(R.string.permission_limit_please_contact_the_operation));
                    return;
                }
                // The push must happen before mCurFragment is reassigned so back can restore it.
                // Using add rather than replace keeps the covered fragment alive under the new
                // one.
                mFragmentStack.push(mCurFragment);
                String groupNickname = GroupNicknameUtils.getInstance().getGroupNickname(mGroupEntity, (long)object);
                mCurFragment = UserInfoFragment.newInstance((long) object, groupNickname);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(R.id.fragment_content, mCurFragment);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            } else {
                mFragmentStack.push(mCurFragment);
                mCurFragment = new BusinessCardContactFragment(((Long)object).longValue());
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(R.id.fragment_content, mCurFragment);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            }
        } else if (object instanceof OrgTreeEntity) {
            // The presenter is told the selected node id before the drill-down fragment for that
            // id is shown.
            mPresenter.setCurrentUserId(((OrgTreeEntity) object).entityId);
            mFragmentStack.push(mCurFragment);
            mCurFragment = new BusinessCardContactFragment(((OrgTreeEntity) object).entityId);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.fragment_content, mCurFragment);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }else if (object instanceof SearchObject){
            // Neither mCurFragment nor the stack is changed here, which is what lets
            // CancelSearchObject restore the previous view through return2MainUI.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new BusinessCardSearchFragment()).commitAllowingStateLoss();
        } else if (object instanceof CancelSearchObject) {
            return2MainUI();
        } else if (object instanceof UserEntity) {
            // The conversation is fetched once and captured, together with the chosen user, by the
            // Runnable handed to the forward dialog.
            final ConversationEntity conv = mPresenter.getConversation(mConvId);
            final UserEntity ent = (UserEntity) object;
            GGDialog.showForwardTipsDialog(this, conv, "[名片]" + ent.getName(), new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("conversation_id", conv.getConvId());
                    intent.putExtra("conversatino_type", 106);
                    intent.putExtra("CARD_CONTENT", ent.getUin());
                    // The result carries the conversation id, type 106 and the user's uin under
                    // ChatFragment.RESULT_CODE_CARD. finish then delivers it to the activity that
                    // started this one.
                    ContactsActivity.this.setResult(ChatFragment.RESULT_CODE_CARD,intent);
                    finish();
                }
            });
        } else if (object instanceof PeerEntity) {
            // Peer clicks with any itemType other than 102 are ignored.
            if (itemType == 102) {
                ConversationEntity conversation = mPresenter.getConversation(((PeerEntity) object).getEntityId());
                Intent intent = new Intent(ContactsActivity.this, ChatActivity.class);
                intent.putExtra("conversation_id", conversation.getConvId());
                intent.putExtra("conversation_name", conversation.getConvName());
                intent.putExtra("conversatino_type", conversation.getConvType());
                startActivity(intent);
                overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
            }
        }
    }

    @Override
    public void onItemLongClick(int itemType, Object object) {

    }

    public int getType() {
        return mType;
    }
    public long getConvId() {
        return mConvId;
    }

    /**
     * While levels are stacked, an open popup on a profile is closed first through onKeyDown and
     * nothing else changes. Otherwise the current fragment is removed, the previous one is popped
     * back into mCurFragment, and one FragmentManager back-stack entry is popped. With an empty
     * stack the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (!mFragmentStack.isEmpty()){
            if (mCurFragment instanceof UserInfoFragment) {
                PopupWindow popupWindow = ((UserInfoFragment) mCurFragment).getPopupWindow();
                if (popupWindow != null && popupWindow.isShowing()) {
                    ((UserInfoFragment) mCurFragment).onKeyDown();
                    return;
                }
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(mCurFragment);
            mCurFragment = mFragmentStack.pop();
            getSupportFragmentManager().popBackStack();
            ft.commitAllowingStateLoss();
        }else {
            finish();
            // Only when mType is not 1 does exit relaunch a main screen, chosen by account type,
            // with FLAG_ACTIVITY_CLEAR_TOP and "back_to_main_location" set to 3.
            if (mType != 1) {
                Intent mainIntent;
                if (AccountCacheUtils.getInstance().isSpecialPersonType()) {
                    mainIntent = new Intent(ContactsActivity.this, DirectorsMainActivity.class);
                } else {
                    mainIntent = new Intent(ContactsActivity.this, MainActivity.class);
                }
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.putExtra("back_to_main_location", 3);
                startActivity(mainIntent);
            }
            overridePendingTransition(R.anim.exit_in, R.anim.exit_out);
        }
    }

}
