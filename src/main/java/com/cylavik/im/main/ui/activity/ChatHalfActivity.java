/*
 * Hosts a chat, and the group and user screens reached from it, inside a half-height overlay that
 * can be expanded to full screen. The activity keeps its own Stack of fragments alongside the
 * FragmentManager back stack. initViews reads conversation extras from the launching or new
 * intent. It then either re-shows an existing ChatFragment at an anchor message or rebuilds the
 * stack with one root fragment, and wires the dimmed top area, the close button and the expand
 * button. Fragments ask for navigation through onTransitFragment, which pushes and adds a
 * fragment, and onBackPressed pops both stacks together. While halfModel is true, transition
 * requests are ignored.
 */
package com.cylavik.im.main.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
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
import com.cylavik.im.main.utils.js.bean.ChatQueCardBean;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.remote.util.UrlHelper;
import com.tencent.mars.xlog.Log;

import java.util.Stack;

public class ChatHalfActivity extends SuperiorActivity<ChatPresenter> implements ChatFragment.TransitionListener,
        GroupManagerFragment.TransitionListener {

    /**
     * Static, so every instance shares it; onDestroy resets it to 0.
     */
    public static long clickedMsgSvrId;
    /**
     * True while shown as a half sheet. It is copied into the root ChatFragment and makes
     * onTransitFragment return early; only the expand button sets it back to false.
     */
    private boolean halfModel = false;
    private long mConvId;
    /**
     * Compared against 1 and 2 below: 2 selects the group-nickname lookup and quitGroup, and 1
     * with default_page 101 opens a profile root.
     */
    private int mConvType;
    private String mConvName;
    /**
     * A value above 0 on a repeat intent reuses the existing ChatFragment and scrolls it to this
     * anchor instead of rebuilding the stack.
     */
    private long mChatAnchor;
    /**
     * When this is 1, back presses skip all stack handling and use the default behaviour.
     */
    private int mFrom;
    /**
     * Set only when the extra equals "simpleFinish", and nothing here resets it. With one fragment
     * left, back then finishes instead of opening the main screen.
     */
    private boolean mSimpleFinish;
    private ChatQueCardBean mChatQueCard;
    /**
     * The top is the visible fragment. The bottom entry is placed with replace and has no
     * FragmentManager back-stack entry, while each later push is added with one, so the two stacks
     * stay one entry apart.
     */
    public Stack<Fragment> mFragmentStack = new Stack<>();

    public RelativeLayout navView;
    public View topView;
    /**
     * Holds only the root ChatFragment built in initViews. The ChatFragment pushed by
     * onTransitFragment is not stored here, so sendDelayedMsg and changeHalfModel target the root
     * one.
     */
    private ChatFragment chatFragment;
    private LinearLayout titleBorderView;
    private ImageView changChatImageView;

    @Override
    protected Object getLayoutResource() {
        Log.i(getTag(), "getLayoutResource()");
        return R.layout.activity_half_chat;
    }

    @Override
    protected void inject() {
        Log.i(getTag(), "inject()");
        getActivityComponent().injectChatHalfActivity(this);
    }

    @Override
    protected void renderViewTree() {
        Log.i(getTag(), "renderViewTree()");
        Intent intent = getIntent();
        initViews(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(getTag(), "onNewIntent()");
        initViews(intent);
    }

    /**
     * Runs from renderViewTree and again from onNewIntent. Missing extras fall back to: convId 0,
     * type 1, anchor 0, from 0, page -1. If the intent is null, the fields keep their values from
     * the previous call.
     */
    private void initViews(Intent intent) {
        changChatImageView = findViewById(R.id.change_icon);
        titleBorderView = findViewById(R.id.title_border);
        ExpressionUtils.initExpressions(MainApplication.getInstance());
        int page_index = -1;
        if (intent != null) {
            page_index = intent.getIntExtra("default_page", -1);
            mConvId = intent.getLongExtra("conversation_id", 0);
            mConvName = intent.getStringExtra("conversation_name");
            mConvType = intent.getIntExtra("conversatino_type", 1);
            mChatAnchor = intent.getLongExtra("chat_anchor", 0);
            mFrom = intent.getIntExtra("from" , 0);
            mChatQueCard = intent.getParcelableExtra("chat_card");
            String type = intent.getStringExtra("simpleFinish");
            if (!TextUtils.isEmpty(type) && "simpleFinish".equals(type)) {
                mSimpleFinish = true;
            }
            halfModel = intent.getBooleanExtra("half_mode", false);
            String delayMsg = intent.getStringExtra("delaySendMsg");
            // The send is posted 500 ms later on this thread's looper, so it runs after initViews
            // returns and after the transaction committed below. It goes through chatFragment,
            // which is assigned further down only when the root is a ChatFragment.
            if (!TextUtils.isEmpty(delayMsg)) {
                new Handler().postDelayed(() -> {
                    sendDelayedMsg(delayMsg);
                }, 500);
            }
        }

        // This branch runs only on re-entry with an anchor and a non-empty stack. It pops non-chat
        // fragments until a ChatFragment is on top, puts it back in the container, repositions it
        // and returns early, which skips the listener setup below. Example: stack [Chat,
        // GroupManager, UserInfo] with anchor 42 pops UserInfo and GroupManager, then calls
        // rePosition(42) on Chat.
        if (mChatAnchor <= 0 || mFragmentStack.isEmpty()) {
        } else {
            while (mFragmentStack.isEmpty() == false) {
                if (mFragmentStack.peek() instanceof ChatFragment) {
                    ChatFragment chatFragment = (ChatFragment) mFragmentStack.peek();
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Fragment fragment = mFragmentStack.peek();
                    ft.replace(R.id.fragment_content, fragment);
                    ft.commitAllowingStateLoss();
                    chatFragment.rePosition(mChatAnchor);
                    return;
                } else {
                    mFragmentStack.pop();
                }
            }
        }
        // Otherwise the stack is emptied, so the size check that follows always passes and a fresh
        // root is built.
        while (mFragmentStack.isEmpty() == false) {
            mFragmentStack.pop();
        }
        if (mFragmentStack.size() <= 0) {
            // The bundle keys match the intent extras read above, including the spelling
            // "conversatino_type".
            if (mConvType == 1 && page_index == 101) {
                mFragmentStack.push(UserInfoFragment.newInstance(mConvId, ""));
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("conversatino_type", mConvType);
                bundle.putLong("conversation_id", mConvId);
                bundle.putLong("chat_anchor", mChatAnchor);
                bundle.putString("conversation_name", mConvName);
                bundle.putParcelable("chat_card", mChatQueCard);
                chatFragment = ChatFragment.newInstance(bundle);
                // halfModel is assigned after newInstance, so it is a field on the fragment object
                // and does not travel in its arguments.
                chatFragment.halfModel = halfModel;
                mFragmentStack.push(chatFragment);
            }
        }

        // The root is put in with replace and no back-stack entry, so only fragments added by
        // onTransitFragment can be popped by super.onBackPressed.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = mFragmentStack.peek();
        ft.replace(R.id.fragment_content, fragment);
        ft.commitAllowingStateLoss();

        // Tapping the area above the sheet finishes the activity the same way the close button
        // does. The area fades in over 500 ms.
        topView = findViewById(R.id.top_view);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topView.setVisibility(View.INVISIBLE);
                finish();
            }
        });
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        animation.setRepeatCount(0);
        topView.startAnimation(animation);

        ImageView closeBtn = findViewById(R.id.button_icon);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topView.setVisibility(View.INVISIBLE);
                finish();
            }
        });
        TextView chatTitleView = findViewById(R.id.title_tv);
        ConversationEntity conversationEntity = ConversationManager.getInstance().getConversationById(mConvId);
        if (conversationEntity != null) {
            String chatTitle = conversationEntity.getConvName();
            if (!TextUtils.isEmpty(chatTitle)) {
                chatTitleView.setText(chatTitle);
            }
        }
        navView = findViewById(R.id.nav_view);

        // Expanding clears halfModel first, so navigation works at once. It then shrinks topView's
        // height from its current value to 0 over 300 ms by rewriting its LayoutParams on each
        // frame, for example 600, then about 300, then 0. When the animation ends it hides topView
        // and navView and switches the root ChatFragment out of half mode.
        ImageView imBtn = findViewById(R.id.button_full);
        imBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                halfModel = false;
                ValueAnimator animator = ValueAnimator.ofInt(topView.getHeight(), 0);
                animator.setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int h = (int)animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                        layoutParams.height = h;
                        topView.setLayoutParams(layoutParams);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        topView.setVisibility(View.GONE);
                        navView.setVisibility(View.GONE);
                        if (chatFragment != null) {
                            chatFragment.changeHalfModel(false);
                        }
                    }
                });
                animator.start();
            }
        });
    }

    /**
     * Shows the switch icon and makes the title border clickable. A click finishes this activity,
     * and 100 ms later opens a web page whose URL is the assistant base URL with mConvId appended,
     * using this activity as the context.
     */
    public void showNavChange() {
        changChatImageView.setVisibility(View.VISIBLE);
        Drawable titleBorderDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.title_border_bg, null);
        titleBorderView.setBackground(titleBorderDrawable);
        titleBorderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topView.setVisibility(View.GONE);
                finish();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String url = UrlHelper.getInstance().getIntelligentAssistantUrl() + mConvId;
                        WebviewActivity.startActivityForAutoClose(ChatHalfActivity.this, url, "");
                    }
                }, 100);
            }
        });
    }

    private void sendDelayedMsg(String msg) {
        chatFragment.sendMsg(msg);
    }

    /**
     * Maps the requested class to a new fragment built from mConvId or from the bundle, pushes it,
     * then adds the new top over the current one. For the UserInfo, ChatFragment and
     * GroupRobotInfo branches, the caller must pass a non-null bundle.
     */
    @Override
    public void onTransitFragment(Class<? extends Fragment> fragmentClass, Bundle bundle) {
        Log.i(getTag(), "onTransitFragment()");
        if (halfModel) {
            return;
        }
        if (null != fragmentClass) {
            if (fragmentClass.equals(GroupManagerFragment.class)) {
                mFragmentStack.push(new GroupManagerFragment(mConvId));
            } else if (fragmentClass.equals(GroupMemberListFragment.class)) {
                mFragmentStack.push(GroupMemberListFragment.newInstance(mConvId));
            } else if (fragmentClass.equals(GroupChangeNameFragment.class)) {
                mFragmentStack.push(new GroupChangeNameFragment(mConvId));
            } else if (fragmentClass.equals(GroupChangeNickNameFragment.class)) {
                mFragmentStack.push(GroupChangeNickNameFragment.newInstance(bundle));
            } else if (fragmentClass.equals(UserInfoFragment.class)) {//跳转到个人信息展示界面
                //获取targetuserid
                long targetUserId = bundle.getLong("user_id");
                // Privileged targets get a toast and an early return, so nothing is pushed or
                // added.
                if (PullConfigUtils.getInstance().isUserPrivileged(targetUserId)) {
                    ToastUtils.showShortText(this, getString(R.string.permission_limit_please_contact_the_operation));
                    return;
                }
                // In type-2 conversations, the member's group nickname is looked up from the
                // cached group and passed along; otherwise it is empty.
                if (mConvType == 2) {
                    GroupEntity groupEntity = DataManager.getInstance().getGroup(mConvId);
                    mFragmentStack.push(UserInfoFragment.newInstance(bundle.getLong("user_id"), GroupNicknameUtils.getInstance().getGroupNickname(groupEntity, bundle.getLong("user_id"))));
                } else {
                    mFragmentStack.push(UserInfoFragment.newInstance(bundle.getLong("user_id"), ""));
                }
            } else if (fragmentClass.equals(OfficialGroupInfoFragment.class)) {
                mFragmentStack.push(OfficialGroupInfoFragment.newInstance(bundle));
            } else if (fragmentClass.equals(ChatFragment.class)) {
                // 清空当前栈
                while (mFragmentStack.isEmpty() == false) {
                    mFragmentStack.pop();
                }
                // popBackStack only enqueues the pop, so the entry count does not drop during the
                // loop. With 3 entries, 3 pops are requested, and the root, which has no entry, is
                // never popped.
                for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); ++i) {
                    // reset the saved-state flag before popping the back stack
                    onStateNotSaved();
                    getSupportFragmentManager().popBackStack();
                }
                // The new chat is always opened as type 1, and mConvId is overwritten so later
                // group actions use it. mConvType is set to 1 to match.
                mConvId = bundle.getLong("conversation_id");
                mConvType = 1;
                Bundle chatFragBundle = new Bundle();
                chatFragBundle.putLong("conversation_id", mConvId);
                chatFragBundle.putInt("conversatino_type", 1);
                chatFragBundle.putString("conversation_name", bundle.getString("conversation_name"));
                mFragmentStack.push(ChatFragment.newInstance(chatFragBundle));
            } else if (fragmentClass.equals(FileTransferFragment.class)) {
                mFragmentStack.push(FileTransferFragment.newInstance(mConvId));
            } else if (fragmentClass.equals(GroupRobotInfoFragment.class)) {
                mFragmentStack.push(GroupRobotInfoFragment.newInstance(mConvId, bundle.getLong("user_id"), bundle.getString("name")));
            }
        }
        // The new fragment is added over the previous one rather than replacing it, with a
        // back-stack entry, so a later super.onBackPressed removes it and shows the previous
        // fragment again.
        if (!mFragmentStack.isEmpty()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment_content, mFragmentStack.peek());
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clears the state-saved flag that saving just set, so transactions issued later, such as
        // the pops in onTransitFragment, are not rejected as happening after onSaveInstanceState.
        onStateNotSaved();
    }

    /**
     * Always opens in half mode, with the sheet sliding in from the bottom.
     */
    public static void startActivity(Activity activity, long convId, String convName, int type, String simpleFinish) {
        Intent intent = new Intent(activity, ChatHalfActivity.class);
        intent.putExtra("conversation_id", convId);
        intent.putExtra("conversation_name", convName);
        intent.putExtra("conversatino_type", type);
        intent.putExtra("half_mode", true);
        intent.putExtra("simpleFinish", simpleFinish);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }

    /**
     * Same as the overload above, but also passes a message that initViews sends 500 ms after
     * setup.
     */
    public static void startActivity(Activity activity, long convId, String convName, int type, String simpleFinish, String delaySendMsg) {
        Intent intent = new Intent(activity, ChatHalfActivity.class);
        intent.putExtra("conversation_id", convId);
        intent.putExtra("conversation_name", convName);
        intent.putExtra("conversatino_type", type);
        intent.putExtra("half_mode", true);
        intent.putExtra("simpleFinish", simpleFinish);
        intent.putExtra("delaySendMsg", delaySendMsg);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }

    /**
     * With one fragment left and simpleFinish unset, the root is popped and the main screen is
     * started with CLEAR_TOP. A chat root sends back_to_main_location 1 and any other root sends
     * 2, and special person types get DirectorsMainActivity instead of MainActivity.
     */
    @Override
    public void onBackPressed() {
        Log.i(getTag(), "onBackPressed()");

        if (mFrom == 1) {
            super.onBackPressed();
            return;
        }

        if (mFragmentStack == null || mFragmentStack.isEmpty()) {
            super.onBackPressed();
        } else if (mFragmentStack.size() == 1) {
            if (mSimpleFinish) {
                finish();
                overridePendingTransition(R.anim.exit_in, R.anim.exit_out);
            } else {
                Fragment oneFrag = mFragmentStack.pop();
                Intent intent;
                if (AccountCacheUtils.getInstance().isSpecialPersonType()) {
                    intent = new Intent(this, DirectorsMainActivity.class);
                } else {
                    intent = new Intent(this, MainActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (oneFrag instanceof ChatFragment) {
                    intent.putExtra("back_to_main_location", 1);
                } else {
                    intent.putExtra("back_to_main_location", 2);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.exit_in, R.anim.exit_out);
            }
        } else {
            // With two or more fragments, a profile whose popup is showing gets the back press
            // itself, and nothing is popped. Otherwise the own stack is popped and the keyboard
            // mode follows the new top: resize for a chat, nothing for others. super then pops the
            // matching FragmentManager entry. Example: [Chat, GroupManager] pops to Chat and sets
            // ADJUST_RESIZE.
            Fragment fragment = mFragmentStack.peek();
            if (fragment instanceof UserInfoFragment) {
                UserInfoFragment userInfoFragment = (UserInfoFragment) fragment;
                PopupWindow popupWindow = userInfoFragment.getPopupWindow();
                if (popupWindow != null && popupWindow.isShowing()) {
                    userInfoFragment.onKeyDown();
                    return;
                }
            }
            mFragmentStack.pop();
            if (mFragmentStack.peek() instanceof ChatFragment) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
            super.onBackPressed();
            overridePendingTransition(R.anim.exit_in, R.anim.exit_out);
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(getTag(), "onDestroy()");
        clickedMsgSvrId = 0;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(getTag(), "onActivityResult()");
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1001 and 4099 run the same steps on RESULT_OK: go back one screen, then quit the
        // group if this is a type-2 conversation.
        switch (requestCode) {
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
     * activityClass is ignored; GroupSelectMembersActivity is always opened. lastSyncTime is set
     * to cacheVersion before launch, and only function_type is read from the bundle, so the bundle
     * must be non-null.
     */
    @Override
    public void onTransitActivity(Class<? extends Activity> activityClass, Bundle bundle) {
        Log.i(getTag(), "onTransitActivity()");
        Intent intent = new Intent(this, GroupSelectMembersActivity.class);
        DataManager.getInstance().lastSyncTime = DataManager.getInstance().cacheVersion;
        intent.putExtra("function_type", bundle.getInt("function_type"));
        intent.putExtra("conversation_id", mConvId);
        startActivity(intent);
    }

    private boolean checkPermission(String permission) {
        // True only when the permission is currently granted to this activity.
        return (ContextCompat.checkSelfPermission(ChatHalfActivity.this, permission) == PackageManager.PERMISSION_GRANTED);
    }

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

}
