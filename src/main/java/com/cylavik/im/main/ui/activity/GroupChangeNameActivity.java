/*
 * Lets the user view and, where allowed, rename the group chat whose conversation id comes in the
 * launch intent. The group is read from DataManager. initViews then uses the group type,
 * ownership, admin status or a modify flag to decide whether the field is editable and a save
 * button is shown. Saving sends the new name to the remote source with the account ids and a fresh
 * request sequence number. On success the local GroupEntity is renamed, stored through DBHelper
 * and passed to ConversationManager, and then the screen closes. A progress dialog held in
 * mProgress covers the request.
 */
package com.cylavik.im.main.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavio.eim.core.util.ToastUtil;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.helper.GroupManagerHelper;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.GroupChangeNameContract;
import com.cylavik.im.main.presenter.fragment.GroupChangeNamePresenter;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.ui.base.NavigationBar;
import com.cylavik.im.wrapper.util.TypeConvert;

import java.text.MessageFormat;

public class GroupChangeNameActivity extends SuperiorActivity<GroupChangeNamePresenter> implements GroupChangeNameContract.View {

    /**
     * Default for the conversation-id extra, so with no extra the group lookup is done for id 0.
     */
    public static final long CONV_ID = 0L;

    private EditText mEtChangeName;
    private NavigationBar mNavi;
    private ImageView mBtnClear;
    private TextView mTvCount;

    private ProgressDialog mProgress;

    private GroupEntity mGroupEntity;

    /**
     * Conversation id from the intent. It is used to look up the group and, converted to a string,
     * as the group id sent to the server.
     */
    private long mConvId;

    public static final String EXTRA_CONV_ID = "extra_conv_id";

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_group_change_name;
    }

    @Override
    protected void inject() {

    }

    @Override
    protected void renderViewTree() {
        // initData must run first because initViews reads mConvId and mGroupEntity.
        initData();
        initViews();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent both fields keep their defaults (0 and null), and initViews still
            // runs.
            mConvId = intent.getLongExtra(EXTRA_CONV_ID, CONV_ID);
            mGroupEntity = DataManager.getInstance().getGroup(mConvId);
        }
    }

    private void initViews() {

        // The window is neither resized nor panned when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // Second lookup of the same id. It only fills the text field below, while mGroupEntity
        // drives the permission branches.
        GroupEntity group = DataManager.getInstance().getGroup(mConvId);

        mEtChangeName = findViewById(R.id.et_change_name);
        mNavi = findViewById(R.id.navigation_bar);
        mBtnClear = findViewById(R.id.iv_clear);
        mTvCount = findViewById(R.id.tv_count);

        // When no group is found, none of these branches run, so showTitleBar is not called and no
        // save listener is attached here. The field still gets the fallback name below.
        if (mGroupEntity != null) {
            // Type 3 groups are always read-only: the field is disabled, the clear button and
            // counter are hidden, and no save button is set.
            if (mGroupEntity.getGroupType() == 3) {
                mNavi.showTitleBar("群名称", "", "", R.drawable.icon_back_new, 0);
                mEtChangeName.setEnabled(false);
                mBtnClear.setVisibility(View.GONE);
                mTvCount.setVisibility(View.GONE);
            } else if (mGroupEntity.getGroupType() == 4) {
                // A missing owner id counts as 0 in the owner comparison below.
                long ownerId = 0;
                if (mGroupEntity.getGroupOwnerId() != null) {
                    ownerId = mGroupEntity.getGroupOwnerId();
                }

                boolean isAdmin = GroupManagerHelper.getInstance().isAdmin(mGroupEntity.getGroupId());
                // Only the owner or an admin may edit; anyone else gets the read-only layout.
                if (ownerId != AccountCacheInfo.getUin() && !isAdmin) {
                    mEtChangeName.setEnabled(false);
                    mNavi.showTitleBar("群名称", "", "", R.drawable.icon_back_new, 0);
                    mBtnClear.setVisibility(View.GONE);
                    mTvCount.setVisibility(View.GONE);
                } else {
                    mBtnClear.setVisibility(View.VISIBLE);
                    mTvCount.setVisibility(View.VISIBLE);

                    mEtChangeName.setEnabled(true);
                    mNavi.showTitleBar("群名称", "", "保存", 0, Color.parseColor("#00C999"), R.drawable.icon_back_new, 0);
                    mNavi.setOnRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignores a tap that arrives after the activity has started closing.
                            if (!isFinishing() && !isDestroyed()) {
                                changGroupName();
                            }
                        }
                    });
                }
            } else if (mGroupEntity.getGroupType() == 5) {
                // For type 5 the helper's flag decides: 1 makes the name read-only, and any other
                // value allows saving.
                int modifyNameFlag = GroupManagerHelper.getInstance().getModifyNameFlag(mGroupEntity);
                if (modifyNameFlag == 1) {
                    mNavi.showTitleBar("群名称", "", "", R.drawable.icon_back_new, 0);
                    mEtChangeName.setEnabled(false);
                    mBtnClear.setVisibility(View.GONE);
                    mTvCount.setVisibility(View.GONE);
                } else {
                    mBtnClear.setVisibility(View.VISIBLE);
                    mTvCount.setVisibility(View.VISIBLE);
                    mEtChangeName.setEnabled(true);
                    mNavi.showTitleBar("群名称", "", "保存", 0, Color.parseColor("#00C999"), R.drawable.icon_back_new, 0);
                    mNavi.setOnRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isFinishing() && !isDestroyed()) {
                                changGroupName();
                            }
                        }
                    });
                }
            } else {
                // Every other group type is editable without an owner or admin check.
                mBtnClear.setVisibility(View.VISIBLE);
                mTvCount.setVisibility(View.VISIBLE);
                mEtChangeName.setEnabled(true);
                mNavi.showTitleBar("群名称", "", "保存", 0, Color.parseColor("#00C999"), R.drawable.icon_back_new, 0);
                mNavi.setOnRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFinishing() && !isDestroyed()) {
                            changGroupName();
                        }
                    }
                });
            }
        }

        // The back button is bound in every case, including when no group was found.
        mNavi.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exeBtnEvent();
            }
        });
        if (group != null) {
            mEtChangeName.setText(group.getName());
        } else {
            mEtChangeName.setText("群聊");
        }

        // The counter shows current length over 30; for example, an 8-character name shows "8/30".
        if (mEtChangeName.getText() != null) {
            int length = mEtChangeName.getText().length();
            mTvCount.setText(MessageFormat.format("{0}/{1}", length, 30));
        }

        mBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing triggers the text watcher, so the counter drops to "0/30".
                mEtChangeName.setText("");
            }
        });

        mEtChangeName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the counter in step with every edit.
                mTvCount.setText(MessageFormat.format("{0}/{1}", s.length(), 30));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Entry point. The id is stored under EXTRA_CONV_ID, which initData reads back.
     */
    public static void startGroupChangNameActivity(Context context, long convId) {
        Intent intent = new Intent(context, GroupChangeNameActivity.class);
        intent.putExtra(EXTRA_CONV_ID, convId);
        context.startActivity(intent);
    }

    @Override
    public void exeBtnEvent() {
        // Hides the keyboard before leaving. This path is also taken after a successful save.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive(mEtChangeName)) {
            imm.hideSoftInputFromWindow(mEtChangeName.getWindowToken(), 0);
        }
        onBackPressed();
    }

    private void changGroupName() {
        if (null == mEtChangeName) {
            return;
        }

        // Empty text gets a toast and no request. Length is tested without trimming, so a name of
        // only spaces passes.
        if (mEtChangeName.getText().toString().length() == 0) {
            showToast("群名称不能为空");
        } else {
            String name = mEtChangeName.getText().toString();
            // Each attempt takes the next value of the shared request counter; for example, 41
            // becomes 42 and "42" is sent.
            changGroupNameAsync(
                    String.valueOf(AccountCacheInfo.getUin()),
                    String.valueOf(AccountCacheInfo.profileId),
                    AccountCacheInfo.requestSeq.addAndGet(1) + "",
                    TypeConvert.longToString(mConvId),
                    name);
        }
    }

    private void changGroupNameAsync(final String uin, final String profileId, String requestSeq, String groupId, final String name) {
        // The dialog is shown before the request, and each callback below dismisses it once the
        // activity is still alive.
        showProgressDialog();
        RemoteDataSourceManager.getInstance().changeGroupName(uin, profileId, requestSeq, groupId, name, new BusinessApiCallback<Object>() {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                // After the base handling, the callback does no UI work once the activity is
                // finishing or destroyed.
                if(isDestroyed() || isFinishing()){
                    return;
                }
                ToastUtil.showShortText(GroupChangeNameActivity.this, message);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(Object o) {
                if(isDestroyed() || isFinishing()){
                    return;
                }
                // Renames the cached entity instead of fetching it again. updateEntity persists it
                // and updateConversation refreshes the conversation entry.
                long convId = TypeConvert.identityLong(mConvId);
                GroupEntity groupEntity = DataManager.getInstance().getGroup(convId);
                if (groupEntity != null) {
                    groupEntity.setName(name);
                    DBHelper.getInstance().updateEntity(groupEntity);
                    ConversationManager.getInstance().updateConversation(groupEntity, true);
                }
                ToastUtil.showShortText(GroupChangeNameActivity.this, "成功修改群名");
                dismissProgressDialog();
                // Closes the screen the same way as the back button.
                exeBtnEvent();
            }
        });
    }

    @Override
    public void showProgressDialog() {
        // Each call replaces the dialog held in mProgress.
        mProgress = GGDialog.showMessageProgressDialog(this, "");
    }

    @Override
    public void dismissProgressDialog() {
        // The null check covers a dismiss before any dialog was shown.
        if (mProgress != null) {
            GGDialog.dismissProgressDialog(mProgress);
        }
    }
}
