/*
 * Binds the GroupInviteDetailFragment layout views into the fragment's annotated fields with
 * Butter Knife, and nulls them again on unbind. The constructor has to run after the fragment's
 * view tree exists, because every lookup is required and typed. unbind may run only once; the
 * fragment must not touch these fields afterwards.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.widget.AvatarView;

public class GroupInviteDetailFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null then means the bindings are cleared.
     */
    private GroupInviteDetailFragment target;

    @UiThread
    public GroupInviteDetailFragment_ViewBinding(GroupInviteDetailFragment target, View source) {
        this.target = target;

        // Each lookup both finds the id and checks the view's class, so a missing view or a view
        // of the wrong type stops the binding with an error that names the field.
        target.mInviteAvatarView = Utils.findRequiredViewAsType(
                source, R.id.group_my_avatar, "field 'mInviteAvatarView'", AvatarView.class);
        target.mInviteNameTv = Utils.findRequiredViewAsType(
                source, R.id.group_invite_name, "field 'mInviteNameTv'", AppCompatTextView.class);
        target.mInviteCountTv = Utils.findRequiredViewAsType(
                source, R.id.group_invite_count, "field 'mInviteCountTv'", AppCompatTextView.class);
        target.mInviteReasonTv = Utils.findRequiredViewAsType(
                source, R.id.group_invite_reason, "field 'mInviteReasonTv'", AppCompatTextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(
                source, R.id.recycle_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mInviteConfirmTv = Utils.findRequiredViewAsType(
                source, R.id.tv_invite_confirm, "field 'mInviteConfirmTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupInviteDetailFragment target = this.target;
        // A repeated unbind throws rather than passing quietly, so a double release is caught at
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each field drops the fragment's hold on views that belong to a destroyed
        // layout.
        target.mInviteAvatarView = null;
        target.mInviteNameTv = null;
        target.mInviteCountTv = null;
        target.mInviteReasonTv = null;
        target.mRecyclerView = null;
        target.mInviteConfirmTv = null;
    }
}
