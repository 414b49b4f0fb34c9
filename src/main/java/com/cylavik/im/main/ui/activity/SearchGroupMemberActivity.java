/*
 * Hosts a SearchGroupMemberFragment for the group id in the "GROUPID" extra and handles taps on
 * its results. A tap on a manager is ignored, a user in a privileged position gets a toast, and
 * any other user opens UserInfoActivity with their id and name.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.presenter.activity.SearchSortPresenter;
import com.cylavik.im.main.ui.fragment.SearchGroupMemberFragment;
import com.cylavik.im.main.ui.listener.OnListItemInteractionListener;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.wrapper.util.TypeConvert;

public class SearchGroupMemberActivity extends SuperiorActivity<SearchSortPresenter> implements OnListItemInteractionListener {
    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectSearchGroupMemberActivity(this);
    }

    @Override
    protected void renderViewTree() {
        Intent intent = getIntent();
        // A missing group id reads as 0.
        long groupId = intent.getLongExtra("GROUPID", 0);
        SearchGroupMemberFragment fragment = SearchGroupMemberFragment.newInstance(groupId);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onItemClick(int position, Object object) {
        // The clicked object must be a UserEntity; anything else throws ClassCastException.
        UserEntity userEntity = (UserEntity) object;
        boolean isCloudManager = UserInfoUtils.getInstance().isManager(userEntity);
        // Managers cannot be opened from here, and the tap is dropped without feedback.
        if (isCloudManager) {
            return;
        }
        //是否有特权职位
        if(PullConfigUtils.getInstance().isPositionPrivileged(userEntity.getPositionId())){
            ToastUtils.showShortText(this, getString(R.string.permission_limit_please_contact_the_operation));
            return;
        }
        // Opens the profile with the id passed through TypeConvert.identityLong and the user's
        // name.
        com.cylavik.im.main.ui.activity.UserInfoActivity.startActivity(SearchGroupMemberActivity.this, TypeConvert.identityLong(userEntity.getId().longValue()), userEntity.getName());
    }

    @Override
    public void onItemLongClick(int position, Object object) {

    }
}
