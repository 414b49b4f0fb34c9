/*
 * A member picker that can drill down into departments. renderViewTree reads the options from the
 * intent and shows a root GroupMemberSelectFragment with the selection set. onItemClick on a
 * DepartmentEntity pushes the current fragment onto mFragmentStack and shows one for that
 * department, also adding a FragmentManager back-stack entry. onBackPressed pops both stacks
 * together. backMeeting returns a given set to the caller and closes.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.activity.GroupSelectMembersPresenter;
import com.cylavik.im.main.ui.fragment.GroupMemberSelectFragment;
import com.cylavik.im.main.ui.listener.OnListItemInteractionListener;
import com.cylavik.im.model.entity.DepartmentEntity;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Stack;

public class GroupSelectMembersActivity extends SuperiorActivity<GroupSelectMembersPresenter> implements OnListItemInteractionListener{
    @BindView(R.id.groupMemberSelectFragment)
    FrameLayout mFragmentView;

    private GroupMemberSelectFragment mCurFragment;
    /**
     * Holds the fragments above the current one. Its size matches the number of back-stack entries
     * added by onItemClick.
     */
    private Stack<GroupMemberSelectFragment> mFragmentStack;
    private int mFunctionType;
    /**
     * The same set reference is passed to every fragment this activity creates.
     */
    private Set<Long> mSelectedMembersSet;
    private long mConvId;
    private boolean fromGroupManage;
    private int fromGroupType;
    private boolean fromMute;
    private int fromMuteType;

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_group_select_members;
    }

    @Override
    protected void renderViewTree() {
        Intent intent = getIntent();
        // Missing extras default to -1 for the function type and conversation id, and to false or
        // 0 for the flags.
        mFunctionType = intent.getIntExtra("function_type", -1);
        fromGroupManage = intent.getBooleanExtra("from_group_manage", false);
        fromGroupType = intent.getIntExtra("from_group_manage_operation", 0);
        fromMute = intent.getBooleanExtra("from_group_mute", false);
        fromMuteType = intent.getIntExtra("from_group_mute_operation", 0);
        mConvId = intent.getLongExtra("conversation_id", -1);
        // A null or missing extra is replaced with an empty LinkedHashSet, which keeps insertion
        // order.
        mSelectedMembersSet = (Set<Long>)intent.getSerializableExtra("selected_member_set");
        if(mSelectedMembersSet == null){
            mSelectedMembersSet = new LinkedHashSet<Long>();
        }
        mFragmentStack = new Stack<>();
        // The root fragment uses the full newInstance overload with lastSyncTime. Department
        // levels use the shorter overload with a department id.
        mCurFragment = GroupMemberSelectFragment.newInstance(mConvId, mFunctionType, DataManager.getInstance().lastSyncTime, mSelectedMembersSet,
                fromGroupManage, fromGroupType, fromMute, fromMuteType, true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.groupMemberSelectFragment, mCurFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void inject() {
        getActivityComponent().injectGroupSelectMembersActivity(this);
    }

    @Override
    public void onItemClick(int viewType, Object obj) {
        if (obj instanceof DepartmentEntity) {
            // The current fragment is saved before being replaced so onBackPressed can restore it.
            mFragmentStack.push(mCurFragment);
            mCurFragment =
                    GroupMemberSelectFragment.newInstance(mConvId, mFunctionType, ((DepartmentEntity) obj).getDepartmentId(), mSelectedMembersSet);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.groupMemberSelectFragment, mCurFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onItemLongClick(int viewType, Object obj) {

    }

    /**
     * The cast throws ClassCastException if the given set isn't Serializable. HashSet and
     * LinkedHashSet are Serializable.
     */
    public void backMeeting(Set<Long> set) {
        Intent intent = new Intent();
        intent.putExtra("has_meeting_attendees", (Serializable) set);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Each step back replaces the view with the previous fragment and pops the matching
        // back-stack entry, so both stacks stay at the same depth. With an empty stack the root is
        // showing, and the activity finishes.
        if (!mFragmentStack.isEmpty()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            mCurFragment = mFragmentStack.pop();
            transaction.replace(R.id.groupMemberSelectFragment, mCurFragment);
            getSupportFragmentManager().popBackStack();
            transaction.commitAllowingStateLoss();
        } else {
            finish();
        }
    }
}
