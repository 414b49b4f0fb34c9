/*
 * Hosts a conversation screen whose pages are fragments kept in a stack that tracks what the
 * content container shows. A launch or a new intent rebuilds that stack from the intent extras,
 * with a chat page at the bottom, or a user info page for a one-to-one conversation asked to open
 * on the profile. Fragments call back through the transition listeners to push group, member,
 * profile, file or robot pages, and the new top is added with a fragment back-stack entry. Back
 * presses pop the stack in step with that back stack, and from the last page back leads to the
 * main screen.
 */
package com.cylavik.im.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.core.ActivityEvent;
import com.cylavik.im.main.model.source.remote.core.ActivityEventConnection;
import com.cylavik.im.main.presenter.activity.ChatPresenter;
import com.cylavik.im.main.ui.fragment.ChatFragment;
import com.cylavik.im.main.ui.fragment.FileTransferFragment;
import com.cylavik.im.main.ui.fragment.GroupChangeNameFragment;
import com.cylavik.im.main.ui.fragment.GroupChangeNickNameFragment;
import com.cylavik.im.main.ui.fragment.GroupManagerFragment;
import com.cylavik.im.main.ui.fragment.GroupMemberListFragment;
import com.cylavik.im.main.ui.fragment.GroupRobotInfoFragment;
import com.cylavik.im.main.ui.fragment.OfficialGroupInfoFragment;
import com.cylavik.im.main.ui.fragment.UserInfoFragment;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.crcode.QRUtil;
import com.cylavik.im.main.utils.js.bean.ChatQueCardBean;
import com.cylavik.im.model.entity.GroupEntity;
import com.tencent.mars.xlog.Log;

import java.util.Stack;

@ActivityEventConnection(connect = ActivityEvent.Connect.ChatActivity)
public class ChatActivity extends SuperiorActivity<ChatPresenter> implements ChatFragment.TransitionListener, GroupManagerFragment.TransitionListener {
    /**
     * Static, so other code can read the last clicked message id without an instance; onDestroy
     * resets it to 0.
     */
    public static long clickedMsgSvrId = 0;

    /**
     * Index 0 is the root page set by initViews; every later entry was added by onTransitFragment
     * with addToBackStack, which is why onBackPressed pops one entry before delegating to super.
     */
    public Stack<Fragment> mFragmentStack = new Stack<>();
    private ChatFragment mChatFragment;
    private long mConvId;
    private String mConvName;
    private int mConvType;
    private long mChatAnchor;
    /**
     * Only set when a conversation was already open, so it stays 0 on the first launch and lets
     * initViews detect a reopen of the same conversation.
     */
    private long mLastConvId;
    /**
     * A value of 1 makes back skip the stack handling and use the platform default.
     */
    private int mFrom;
    private boolean mSimpleFinish;
    private ChatQueCardBean mChatQueCard;

    /**
     * The type extra key is spelled "conversatino_type" here and in initViews; both must match for
     * the type to arrive.
     */
    public static void startActivity(Activity activity, long conversationId, String conversationName, int conversationType) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("conversation_id", conversationId);
        intent.putExtra("conversation_name", conversationName);
        intent.putExtra("conversatino_type", conversationType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
    }

    @Override
    protected void inject() {
        Log.i(getTag(), "inject()");
        getActivityComponent().injectChatActivity(this);
    }

    @Override
    protected Object getLayoutResource() {
        Log.i(getTag(), "getLayoutResource()");
        return R.layout.activity_chat;
    }

    @Override
    protected void renderViewTree() {
        Log.i(getTag(), "renderViewTree()");
        initViews(getIntent());
    }

    /**
     * Runs on first render and on every onNewIntent, so it must cope with a stack that already
     * holds pages from an earlier intent.
     */
    private void initViews(Intent intent) {
        ExpressionUtils.initExpressions(MainApplication.getInstance());

        int changeTag = 0;

        if (intent != null) {
            // A missing extra gives -1; only 101 changes the root page, and only when the
            // conversation type is 1.
            changeTag = intent.getIntExtra("default_page", -1);
            long convId = intent.getLongExtra("conversation_id", 0);
            // Example: first launch with id 42 leaves mLastConvId at 0; a new intent for 42 then
            // sets mLastConvId to 42, so the two ids match below.
            if (mConvId > 0) mLastConvId = mConvId;
            mConvId = convId;
            mConvName = intent.getStringExtra("conversation_name");
            mConvType = intent.getIntExtra("conversatino_type", 1);
            mChatAnchor = intent.getLongExtra("chat_anchor", 0);
            mFrom =  intent.getIntExtra("from", 0);
            mChatQueCard = intent.getParcelableExtra("chat_card");

            String simpleFinish = intent.getStringExtra("simpleFinish");
            // The flag is set only by the exact text "simpleFinish" and is never cleared by a
            // later intent.
            if (!TextUtils.isEmpty(simpleFinish) && "simpleFinish".equals(simpleFinish)) {
                mSimpleFinish = true;
            }
        }

        // With an anchor, the existing stack is kept down to the nearest chat page, which is
        // redisplayed and scrolled to the anchor; the method returns before the stack is rebuilt.
        if (mChatAnchor > 0 && !mFragmentStack.isEmpty()) {
            while (!mFragmentStack.isEmpty()) {
                if (mFragmentStack.peek() instanceof ChatFragment) {
                    ChatFragment chatFragment = (ChatFragment) mFragmentStack.peek();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.fragment_content, mFragmentStack.peek());
                    ft.commitAllowingStateLoss();
                    chatFragment.rePosition(mChatAnchor);
                    return;
                } else {
                    mFragmentStack.pop();
                }
            }
        }

        // A reopen of the same conversation marks the existing chat page so its message list is
        // kept, then the stack is emptied for rebuilding.
        while (!mFragmentStack.isEmpty()) {
            if (mChatFragment != null && mLastConvId == mConvId) {
                mChatFragment.notClearMsgList = true;
            }
            mFragmentStack.pop();
        }

        // The loop above leaves the stack empty, so a new root page is always pushed here.
        if (mFragmentStack.size() <= 0) {
            if (mConvType == 1 && changeTag == 101) {
                mFragmentStack.push(UserInfoFragment.newInstance(mConvId, ""));
            } else {
                Bundle args = new Bundle();
                args.putInt("conversatino_type", mConvType);
                args.putLong("conversation_id", mConvId);
                args.putLong("chat_anchor", mChatAnchor);
                args.putString("conversation_name", mConvName);
                args.putParcelable("chat_card", mChatQueCard);
                mChatFragment = ChatFragment.newInstance(args);
                mFragmentStack.push(mChatFragment);
            }
        }
        // replace, not add, so the new root takes over the container without a back-stack entry.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_content, mFragmentStack.peek());
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Log.i(getTag(), "onBackPressed()");

        if (mFrom == 1) {
            super.onBackPressed();
            return;
        }

        if (mFragmentStack == null || mFragmentStack.isEmpty()) {
            super.onBackPressed();
        } else {
            // A single page is the root: either finish plainly, or go to the main screen chosen by
            // account type, with CLEAR_TOP so existing main instances are reused.
            if (mFragmentStack.size() == 1) {
                if (mSimpleFinish) {
                    finish();
                } else {
                    Fragment oldFragment = mFragmentStack.pop();
                    Intent intent;
                    if (AccountCacheUtils.getInstance().isSpecialPersonType()) {
                        intent = new Intent(this, DirectorsMainActivity.class);
                    } else {
                        intent = new Intent(this, MainActivity.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // The main screen gets 1 when leaving from a chat page and 2 from any other
                    // root page.
                    if (oldFragment instanceof ChatFragment) {
                        intent.putExtra("back_to_main_location", 1);
                    } else {
                        intent.putExtra("back_to_main_location", 2);
                    }
                    this.startActivity(intent);
                    overridePendingTransition(R.anim.exit_in, R.anim.exit_out);
                }
            } else {
                Fragment fragment = mFragmentStack.peek();
                // An open popup on the profile page takes the back press first; the page stays on
                // the stack.
                if (fragment instanceof UserInfoFragment) {
                    UserInfoFragment userInfoFragment = (UserInfoFragment) fragment;
                    PopupWindow popupWindow = userInfoFragment.getPopupWindow();
                    if (popupWindow != null && popupWindow.isShowing()) {
                        userInfoFragment.onKeyDown();
                        return;
                    }
                }

                mFragmentStack.pop();

                // The page revealed below decides the keyboard mode: resize for chat so the input
                // stays visible, none for the other pages.
                if (mFragmentStack.peek() instanceof ChatFragment) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                }
                // super pops the matching fragment back-stack entry, so the view and
                // mFragmentStack stay in step.
                super.onBackPressed();
                overridePendingTransition(R.anim.exit_in, R.anim.exit_out);
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(getTag(), "onDestroy()");
        clickedMsgSvrId = 0;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(getTag(), "onNewIntent()");
        initViews(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(getTag(), "onActivityResult()");
        super.onActivityResult(requestCode, resultCode, data);

        // 101 carries a scanned QR string; 1001 and 4099 go to handlers that act only on
        // RESULT_OK.
        switch (requestCode) {
            case 101:
                if (data != null) {
                    String result = data.getStringExtra("qrCode");
                    QRUtil.handleScanResult(this, result, null);
                }
                break;
            case 1001:
                editAnnounceSuccess(resultCode);
                break;
            case 4099:
                changeGroupOwnerSuccess(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * On success, goes back one page first, then for a group conversation (type 2) asks the
     * presenter to quit the group.
     */
    private void editAnnounceSuccess(int resultCode) {
        if (resultCode == RESULT_OK) {
            onBackPressed();
            if (mConvType == 2) {
                mPresenter.quitGroup(mConvId);
            }
        }
    }
    
    private void changeGroupOwnerSuccess(int resultCode) {
        if (resultCode == RESULT_OK) {
            onBackPressed();
            if (mConvType == 2) {
                mPresenter.quitGroup(mConvId);
            }
        }
    }

    @Override
    public void onTransitActivity(Class<? extends Activity> targetActivityClass, Bundle bundle) {
        Log.i(getTag(), "onTransitActivity()");
        Intent intent = new Intent(this, GroupSelectMembersActivity.class);
        // Copies the cache version into the sync marker before the member selection screen starts.
        DataManager.getInstance().lastSyncTime = DataManager.getInstance().cacheVersion;
        intent.putExtra("function_type", bundle.getInt("function_type"));
        intent.putExtra("conversation_id", mConvId);
        startActivity(intent);
    }

    @Override
    public void onTransitFragment(Class<? extends Fragment> targetFragmentClass, Bundle bundle) {
        Log.i(getTag(), "onTransitFragment()");

        if (targetFragmentClass != null) {
            if (targetFragmentClass.equals(GroupManagerFragment.class)) {
                mFragmentStack.push(new GroupManagerFragment(mConvId));
            } else if (targetFragmentClass.equals(GroupMemberListFragment.class)) {
                mFragmentStack.push(GroupMemberListFragment.newInstance(mConvId));
            } else if (targetFragmentClass.equals(GroupChangeNameFragment.class)) {
                mFragmentStack.push(new GroupChangeNameFragment(mConvId));
            } else if (targetFragmentClass.equals(GroupChangeNickNameFragment.class)) {
                mFragmentStack.push(GroupChangeNickNameFragment.newInstance(bundle));
            } else if (targetFragmentClass.equals(UserInfoFragment.class)) {
                // When the config reports the user as privileged, a toast is shown and the method
                // returns before any page is pushed or added.
                long userId = bundle.getLong("user_id");
                boolean isPermissionLimited = PullConfigUtils.getInstance().isUserPrivileged(userId);
                if (isPermissionLimited){
                    ToastUtils.showShortText(this,getString(R.string.permission_limit_please_contact_the_operation));
                    return;
                }
                // In a group the profile shows that member's group nickname; in a one-to-one chat
                // an empty one.
                if (mConvType == 2) {
                    GroupEntity groupEntity = DataManager.getInstance().getGroup(mConvId);
                    mFragmentStack.push(UserInfoFragment.newInstance(bundle.getLong("user_id"),
                            GroupNicknameUtils.getInstance().getGroupNickname(groupEntity, bundle.getLong("user_id"))));
                } else {
                    mFragmentStack.push(UserInfoFragment.newInstance(bundle.getLong("user_id"), ""));
                }
            } else if (targetFragmentClass.equals(OfficialGroupInfoFragment.class)) {
                mFragmentStack.push(OfficialGroupInfoFragment.newInstance(bundle));
            } else if (targetFragmentClass.equals(ChatFragment.class)) {
                // Opening a chat from a sub page discards every page and fragment back-stack
                // entry, then starts a fresh one-to-one (type 1) conversation at the bottom.
                while (!mFragmentStack.isEmpty()) {
                    mFragmentStack.pop();
                }
                for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                    // Clears the saved-state mark before each pop so popping is allowed even after
                    // state was saved.
                    onStateNotSaved();
                    getSupportFragmentManager().popBackStack();
                }
                mConvId = bundle.getLong("conversation_id");
                mConvType = 1;
                Bundle args = new Bundle();
                args.putLong("conversation_id", mConvId);
                args.putInt("conversatino_type", 1);
                args.putString("conversation_name", bundle.getString("conversation_name"));
                mFragmentStack.push(ChatFragment.newInstance(args));
            } else if (targetFragmentClass.equals(FileTransferFragment.class)) {
                mFragmentStack.push(FileTransferFragment.newInstance(mConvId));
            } else if (targetFragmentClass.equals(GroupRobotInfoFragment.class)) {
                mFragmentStack.push(GroupRobotInfoFragment.newInstance(mConvId, bundle.getLong("user_id"), bundle.getString("name")));
            }
        }

        // For a class matched by none of the branches, the current top is added again.
        if (!mFragmentStack.isEmpty()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_content, mFragmentStack.peek());
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clears the saved-state mark right after saving so later fragment transactions from
        // callbacks are not refused.
        onStateNotSaved();
    }

    private boolean checkPermission(String permission) {
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, permission);
    }
}
