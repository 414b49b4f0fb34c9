/*
 * Shows a group's announcement with the owner's name and avatar, and lets the owner or a group
 * admin edit and publish it. setGroupId must be called before renderViewTree, because the
 * presenter loads the group from mGroupId there. The right button switches between read and edit
 * mode, and in edit mode publishes through a confirmation dialog to the presenter's
 * publishAnnouncement. The presenter answers through showInvalidTipDialog and showAvatar.
 */
package com.cylavik.im.main.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.model.helper.GroupManagerHelper;
import com.cylavik.im.main.presenter.contract.fragment.EditAnnouncementContract;
import com.cylavik.im.main.presenter.fragment.EditAnnouncementPresenter;
import com.cylavik.im.main.utils.Color;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.UserEntity;
import com.makeramen.roundedimageview.RoundedImageView;

public class EditAnnouncementFragment extends SuperiorFragment<EditAnnouncementPresenter> implements EditAnnouncementContract.View {
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.time_tv)
    TextView mTimeTv;
    @BindView(R.id.announcement_edit)
    EditText mAnnouncementEdit;
    @BindView(R.id.announcement_tv)
    TextView mAnnouncementTv;
    @BindView(R.id.announcement_scroll)
    ScrollView mAnnouncementScroll;
    @BindView(R.id.owner_top_layout)
    LinearLayout mOwnTopLayout;
    @BindView(R.id.owner_img)
    RoundedImageView mOwnerImg;

    /**
     * Set through setGroupId before the view is built; 0 until then.
     */
    private long mGroupId;
    private long mGroupOwnerId;
    private boolean mIsGroupOwner;

    private boolean mIsEditMode;

    /**
     * Reaching 2000 characters only triggers a toast in the watcher below; the shown code does not
     * cut the text.
     */
    private static final int MAX_LENGTH = 2000;

    private CustomAlertDialog mPublishDialog;

    @Override
    protected void renderViewTree() {
        mPresenter.initGroup(mGroupId);
        initViews();
        initDisplay();
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_edit_announcement;
    }

    @Override
    protected void executeBtnLeftEvent() {
        // Only the owner leaves edit mode with the back button. Anyone else, including an admin
        // who is editing, leaves the screen.
        if (!mIsGroupOwner) {
            mActivity.onBackPressed();
        } else {
            if (!mIsEditMode) {
                mActivity.onBackPressed();
            } else {
                mIsEditMode = false;
                switchEditMode();
            }
        }
    }

    @Override
    protected void executeBtnRightEvent() {
        // The first tap enters edit mode. A tap while editing hides the keyboard and asks to
        // confirm publishing.
        if (!mIsEditMode) {
            mIsEditMode = true;
            switchEditMode();
        } else {
            keyBoardDisplay(false);
            //发布公告
            showPublishDialog();
        }
    }

    private void initViews() {
        showTitleBar(getString(R.string.group_announcement), "", getString(R.string.edit), 0, android.graphics.Color.parseColor("#ff00c999"),
                R.drawable.icon_back_new, 0);
        mNavBar.hideRightBtn();
        setListener();
    }

    public void setGroupId(long id) {
        mGroupId = id;
    }

    private void initDisplay() {
        // With no group loaded nothing else is set up, and the right button stays hidden from
        // initViews.
        if (mPresenter.getGroup() == null) {
            return;
        }
        // The owner id is nullable; if it is null, mGroupOwnerId keeps its default of 0 before the
        // comparison below.
        if (mPresenter.getGroup().getGroupOwnerId() != null) {
            mGroupOwnerId = mPresenter.getGroup().getGroupOwnerId();
        }
        mIsGroupOwner = mGroupOwnerId == AccountCacheInfo.getUin();
        boolean isGroupAdmin = GroupManagerHelper.getInstance().isAdmin(mGroupId);
        // Editing starts disabled; switchEditMode enables it only in edit mode.
        enableEditText(false);
        if (!mIsGroupOwner && !isGroupAdmin) {
            //不是群主或管理员
            mNavBar.hideRightBtn();
        } else {
            //群主或管理员
            mNavBar.showRightBtn();
            //进入群公告显示编辑字样
            mNavBar.setRightTvTextColor(mIsEditMode ? Color.getColor(getContext(), R.color.group_edit_color) :
                    Color.getColor(getContext(), R.color.group_normal_color));
        }
        announcementDisplay();
        ownerTopDisplay();
    }


    private void announcementDisplay() {
        // Entering edit mode refills the EditText from the stored announcement, so unpublished
        // text is dropped whenever the mode switches. In read mode an empty announcement shows the
        // hint text in the hint color.
        if (mIsEditMode) {
            mAnnouncementEdit.setVisibility(View.VISIBLE);
            mAnnouncementScroll.setVisibility(View.GONE);
            mAnnouncementEdit.setText(mPresenter.getGroup().getAnnouncement());
        } else {
            mAnnouncementEdit.setVisibility(View.GONE);
            mAnnouncementScroll.setVisibility(View.VISIBLE);
            String announcement = mPresenter.getGroup().getAnnouncement();
            mAnnouncementTv.setText(CommonUtils.getInstance().isEmptyString(announcement) ? getString(R.string.announcement_hint) : announcement);
            mAnnouncementTv.setTextColor(CommonUtils.getInstance().isEmptyString(announcement) ? Color.getColor(getContext(), R.color.group_announcement_color) :
                    Color.getColor(getContext(), R.color.black));
        }
    }

    private void ownerTopDisplay() {
        // If the owner has no avatar URL, the presenter is asked to look it up again and later
        // calls showAvatar. No user means the header is left unchanged.
        UserEntity userEntity = mPresenter.getUserById(mGroupOwnerId);
        if (userEntity != null) {
            mNameTv.setText(userEntity.getName());
            String avatar = AvatarHelper.getInstance().getUserAvatar(userEntity);
            if (!CommonUtils.getInstance().isEmptyString(avatar)) {
                ImageManager.loadDefaultCircleAvatar(mActivity, avatar, mOwnerImg);
            } else {
                //再查询一次
                mPresenter.loadUserAvatar(mGroupOwnerId);
            }
        }
    }

    private void setListener() {
        mAnnouncementEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // The warning appears only in edit mode and repeats on every change while the
                    // text is 2000 or more characters long.
                    if (s.length() >= MAX_LENGTH) {
                        if (mIsEditMode) {
                            showToast(R.string.announcement_max_length_toast);
                        }
                    }
                }
            }
        });
    }

    private void switchEditMode() {
        // Callers change mIsEditMode first; this method then redraws the text, the enabled state,
        // and the right button's label and color, and hides the owner header while editing.
        announcementDisplay();
        enableEditText(mIsEditMode);
        mNavBar.setRightTvText(getString(mIsEditMode ? R.string.finish : R.string.edit));
        mNavBar.setRightTvTextColor(mIsEditMode ? Color.getColor(getContext(), R.color.group_edit_color) :
                Color.getColor(getContext(), R.color.group_normal_color));
        if (mIsEditMode) {
            cursorDisplay();
        }
        mOwnTopLayout.setVisibility(mIsEditMode ? View.GONE : View.VISIBLE);
    }

    private void cursorDisplay() {
        mAnnouncementEdit.requestFocus();
        String old = mAnnouncementEdit.getText().toString();
        // Puts the cursor after the last character; an empty field is left as it is.
        if (!CommonUtils.getInstance().isEmptyString(old)) {
            mAnnouncementEdit.setSelection(old.length());
        }
    }

    private void keyBoardDisplay(boolean isShow) {
        if (isShow) {
            CommonUtils.getInstance().showKeyboard(mActivity);
        } else {
            CommonUtils.getInstance().hideKeyboard(mActivity);
        }
    }

    private void enableEditText(boolean enable) {
        mAnnouncementEdit.setEnabled(enable);
    }

    private void showPublishDialog() {
        // The dialog is created once and reused. Its wording comes from the trimmed text when it
        // is shown, but the OK listener sends the untrimmed text as it is at tap time. Text of
        // only spaces therefore shows the clear wording yet publishes those spaces.
        String content = mAnnouncementEdit.getText().toString().trim();
        if (mPublishDialog == null) {
            mPublishDialog = new CustomAlertDialog(mActivity, CustomAlertDialog.Style.TWO_BUTTON);
            mPublishDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.getInstance().hideKeyboard(mActivity);
                    //确认发布
                    mPresenter.publishAnnouncement(mAnnouncementEdit.getText().toString(), mGroupId);
                }
            });
        }
        mPublishDialog.setContentResId(!CommonUtils.getInstance().isEmptyString(content) ?
                R.string.announcement_publish_message : R.string.sure_to_clear_announcement);
        mPublishDialog.setOkResId(!CommonUtils.getInstance().isEmptyString(content) ?
                R.string.publish : R.string.clear);
        mPublishDialog.show();
    }

    @Override
    public void showInvalidTipDialog(String invalid) {
        // A fresh one-button dialog is built on each call and dismissed by its own OK button.
        CustomAlertDialog dialog = new CustomAlertDialog(mActivity, CustomAlertDialog.Style.ONE_BUTTON);
        dialog.setContentText(invalid);
        dialog.setOkText("我知道了");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showAvatar(String avatar) {
        ImageManager.loadDefaultCircleAvatar(mActivity, avatar, mOwnerImg);
    }
}
